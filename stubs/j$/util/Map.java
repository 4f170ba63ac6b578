// Stand-in for the desugared-library runtime's j$.util.Map (Android's core library desugaring, not served): the type that StringMap implements.
package j$.util;

public interface Map {
}
