/*
 * Declares an empty class with no members, fields or behaviour.
 */
package ff.gg.news.core.model

class None
