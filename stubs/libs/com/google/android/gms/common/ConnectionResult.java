// Stand-in for Play services ConnectionResult: only the type the failure callbacks take; the
// stand-in client never fails to connect (not the real library).
package com.google.android.gms.common;

public final class ConnectionResult {
}
