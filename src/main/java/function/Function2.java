package function;

/** A function of one argument. */
public interface Function2<P, R> {
    R apply(P p);
}
