package constant;

/** How the refresh layout's footer moves while the content is pulled up: Translate slides it with the content. */
public enum FooterStyle {
    Translate
}
