package home.items

/** A row of the home screen: a group of newspapers or the weather card. */
abstract class HomeItem
