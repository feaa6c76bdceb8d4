// Stand-in for Play services Api: the type of the APIs added to a GoogleApiClient (not the real
// library).
package com.google.android.gms.common.api;

public final class Api {
}
