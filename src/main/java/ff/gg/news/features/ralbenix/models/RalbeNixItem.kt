/*
 * Declares an empty open base class that other classes can extend.
 */
package ff.gg.news.features.ralbenix.models

open class RalbeNixItem
