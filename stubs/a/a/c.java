// Stand-in for the dependency-injection runtime's null checks: hands on to dagger's Preconditions.
package a.a;

import dagger.internal.Preconditions;

public final class c {
    public static <T> T a(T reference) {
        return Preconditions.checkNotNull(reference);
    }

    public static <T> T a(T reference, String errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }
}
