// Stand-in for androidx.room:room-rxjava3 (not served at 2.6.1): the error a Single query gives when it finds no row.
package androidx.room.rxjava3;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
