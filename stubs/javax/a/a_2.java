// Stand-in for the dependency-injection runtime's provider type (javax.inject.Provider under the
// shortened name the generated component uses); b() hands out the instance.
package javax.a;

public interface a_2<T> {
    T b();
}
