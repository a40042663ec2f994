package constant;

/** How a refresh header moves while the content is pulled: Translate slides it down with the content. */
public enum SpinnerStyle {
    Translate
}
