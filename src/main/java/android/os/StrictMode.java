/*
 * Nests a ViolationInfo type whose parcel-writing method throws UnsupportedOperationException
 * whenever it is called.
 */
package android.os;

public class StrictMode {
    public static class ViolationInfo {
        public void writeToParcel(android.os.Parcel p, int flags) {
            throw new UnsupportedOperationException(); //Not yet implemented
        }
    }
}
