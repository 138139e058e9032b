// Stand-in for the dependency-injection runtime's scoping call (the generated code's way of marking
// a scoped binding): hands on to dagger's DoubleCheck, so each type is built once per component.
package a.a;

import dagger.internal.DoubleCheck;

public final class a_2 {
    @SuppressWarnings("unchecked")
    public static <T> javax.a.a_2<T> a(b_2<T> factory) {
        javax.inject.Provider<T> scoped = DoubleCheck.provider(() -> (T) factory.b());
        return scoped::get;
    }
}
