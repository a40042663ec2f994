package base;

/** Marks a part (header or footer) that a refresh layout hosts. */
public interface ComponentBase {
}
