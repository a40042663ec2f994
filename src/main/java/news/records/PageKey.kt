/*
 * Holds a zero-based page index and the page size used to request the next page.
 */
package news.records

class PageKey(val page: Int, val pageSize: Int)
