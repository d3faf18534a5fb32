package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for Binder proxies. Request parcels carry the interface token, and
 * parcels are recycled once a transaction is done with them.
 */
public class RemoteProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Performs a synchronous transaction with the given request parcel, which is
     * always recycled. If a {@link RuntimeException} is thrown, the reply is
     * recycled before the exception is rethrown.
     *
     * @param code transaction code of the remote method
     * @param data request parcel
     * @return the reply parcel
     * @throws RemoteException if the transaction fails
     */
    protected final Parcel transactParcel(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply, which is why the catch
            // recycles the reply.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // Runs on every path, so callers must not touch the request parcel after this call.
            data.recycle();
        }
        // The caller owns the returned reply and must recycle it.
        return reply;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    /**
     * Obtains a new {@link Parcel} with the interface token written.
     *
     * @return request parcel for a Binder call
     */
    protected final Parcel obtainRequestParcel() {
        Parcel p = Parcel.obtain();
        // The token must be written first so the receiving side's interface check matches.
        p.writeInterfaceToken(descriptor);
        return p;
    }
}
