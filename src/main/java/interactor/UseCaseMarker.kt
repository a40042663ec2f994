package interactor

/**
 * Marker class, has no functionality.
 * */
abstract class UseCaseMarker<Type, Params>
