/*
 * Stand-in for the device's phone service (com.sec.phone/.SecPhoneService), which the host binds:
 * a messenger that answers OEM raw RIL requests. It knows one, the factory activation date
 * (function 0x51, item 0x0D), and answers it with the date that it holds as year (little-endian),
 * month and day; any other request gets an error.
 */
package com.sec.phone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.time.LocalDate;

public class SecPhoneService extends Handler {
    /** The day of the device's first call. */
    public volatile LocalDate activationDate = LocalDate.now();
    public final Messenger messenger = new Messenger(this);

    public SecPhoneService() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message request) {
        byte[] raw = request.getData().getByteArray("request");
        Message reply = Message.obtain(null, request.what);
        Bundle data = new Bundle();
        if (raw != null && raw.length >= 2 && raw[0] == 0x51 && raw[1] == 0x0D) {
            int year = activationDate.getYear();
            data.putByteArray("response", new byte[] {(byte) year, (byte) (year >> 8),
                    (byte) activationDate.getMonthValue(), (byte) activationDate.getDayOfMonth()});
        } else {
            data.putInt("error", 1);
        }
        reply.setData(data);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
