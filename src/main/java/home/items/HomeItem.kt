package home.items

/**
 * A row of the home list: a newspaper group or the weather card.
 */
abstract class HomeItem
