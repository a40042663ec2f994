package function;

/** A function of one argument: T in, R out. */
public interface Function2<T, R> {
    R apply(T arg);
}
