/*
 * Labels each drawer section kind; NEWSPAPER and FF_NEWSPAPER share one label.
 */
package app.drawer

enum class SectionType(val label: String) {
    NEWSPAPER("newspaper"),
    NEWSPAPER_CATEGORY("newspaper category"),
    GENERAL_OPTION("general option"),
    FF_NEWSPAPER("newspaper");
}
