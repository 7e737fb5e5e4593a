/*
 * Binder client for a remote open-id service. Stub.asInterface turns an IBinder into an
 * OpenIdService, returning the local object when one is registered under the descriptor and
 * wrapping the binder in a Proxy2 otherwise. Proxy2.queryIdentifier sends three strings as
 * transaction 1 and reads one string back.
 */
package device.openid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdService extends IInterface{

    abstract class Stub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder binder) {
            // A null binder gives null, so callers must null-check the result.
            if (binder == null) {
                return null;
            } else {
                // The same descriptor is written as the interface token in queryIdentifier.
                IInterface iInterface =
                        binder.queryLocalInterface("com.heytap.openid.IOpenID");

                return iInterface != null && iInterface instanceof OpenIdService ?
                        (OpenIdService) iInterface : new Proxy2(binder);
            }
        }

        static class Proxy2 implements OpenIdService {

            public IBinder remote;

            public Proxy2(IBinder binder) {
                remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String queryIdentifier(String pkn, String appId, String key) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                     parcel.writeInterfaceToken("com.heytap.openid.IOpenID");
                     parcel.writeString(pkn);
                     parcel.writeString(appId);
                     parcel.writeString(key);

                     // Flags 0 make this a blocking two-way call; readException rethrows any
                     // exception the remote side reported before the string is read.
                     remote.transact(1, parcel, reply, 0);
                     reply.readException();

                     return reply.readString();
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    reply.recycle();
                    parcel.recycle();
                }
            }

        }

    }
}
