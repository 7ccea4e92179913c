/*
 * Turns a claimed coupon into a popup that shows its serial as a QR code. createCouponQrCodeData()
 * runs the claimed-reward request on an io thread and passes the resulting list to a
 * ProgressConsumer. handleCodeList() builds a CouponQrCodeData from the first entry of such a
 * list, adds device and account values, and stores it in the ObservableField.
 * getCouponQrCodePopup() then turns that data into a dialog, and encode() draws the serial as a
 * square bitmap. The subscription of each request is kept in compositeDisposable.
 */
package com.samsung.android.ipsgeofence.geopush.service.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.samsung.android.ipsgeofence.common.sharedprefs.EncryptedSharedPrefs;
import com.samsung.android.ipsgeofence.common.util.LogUtil;
import com.samsung.android.ipsgeofence.core.task.util.IpsUtilityFunction;
import com.samsung.android.ipsgeofence.databinding.CouponQrCodeLayoutBinding;
import com.samsung.android.ipsgeofence.geopush.service.ClaimedRewardRequester;
import com.samsung.android.ipsgeofence.geopush.service.model.CouponQrCodeData;
import com.samsung.android.ipsgeofence.geopush.util.SaTokenUtil;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

/**
 * Fetches a coupon's serial from the claimed rewards and shows it as a QR code in a popup.
 */
public class McsCouponWebViewQrCodeUtil {
    private static final String TAG = "[IPSA] McsCouponWebViewQrCodeUtil";
    /**
     * Width and height in pixels, so encode() fills 480 * 480 = 230400 pixels.
     */
    private static final int QR_CODE_SIZE = 480;

    /**
     * Holds the subscription of each createCouponQrCodeData() call made on this instance.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Sets out once the serial of couponId is known; out stays as it is when none is found.
     */
    public void createCouponQrCodeData(String couponId, String promotionId, @NonNull ObservableField<CouponQrCodeData> out) {
        LogUtil.i(TAG, "createCouponQrCodeData : couponId=" + couponId + ", promotionId=" + promotionId);
        // fromCallable() puts off the blocking request until subscribe, and subscribeOn() moves it
        // off the calling thread onto the io pool.
        compositeDisposable.add(Single.fromCallable(() -> {
                    List<Triple<String, Long, String>> codeList = new ArrayList<>();
                    // The list passed in is the same list returned on the next line, so whatever
                    // this call adds to it is what the consumer receives. If the call throws, the
                    // error handler below logs a warning and out is left unchanged.
                    new ClaimedRewardRequester().doClaimedRewardRequest(promotionId, null, promotionId, null, couponId, codeList, null);
                    return codeList;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new ProgressConsumer(this, promotionId, 1, out),
                        e -> LogUtil.w(TAG, "createCouponQrCodeData : e=" + e)));
    }

    /**
     * Each item of codeList is a coupon's serial, expiry time and aggregator; the first one is used.
     */
    public static void handleCodeList(McsCouponWebViewQrCodeUtil util, String promotionId,
                                      ObservableField<CouponQrCodeData> out, List<Triple<String, Long, String>> codeList) {
        // With an empty list, out keeps its previous value, so its observers are not notified.
        if (codeList.isEmpty()) {
            LogUtil.w(TAG, "handleCodeList : no serial for promotion " + promotionId);
            return;
        }
        // Entries after the first are ignored.
        Triple<String, Long, String> code = codeList.get(0);
        // A null aggregator is stored as an empty string. The model, version code, MCC and MNC are
        // read from the device when this runs.
        out.set(new CouponQrCodeData(promotionId, code.getFirst(), Build.MODEL, SaTokenUtil.getSaCC(), code.getSecond(),
                String.valueOf(IpsUtilityFunction.getVersionCode()), new EncryptedSharedPrefs().getDeviceSecureId(),
                code.getThird() == null ? "" : code.getThird(), IpsUtilityFunction.getMcc(), IpsUtilityFunction.getMnc()));
    }

    /**
     * Null when there is no data or the QR code can't be made. onDismissed runs when the popup
     * closes.
     */
    @Nullable
    public AlertDialog getCouponQrCodePopup(@NonNull Context context, @Nullable CouponQrCodeData data, @NonNull Action onDismissed) {
        if (data == null) {
            LogUtil.w(TAG, "getCouponQrCodePopup : no coupon data");
            return null;
        }
        // The layout is inflated without a parent because the dialog takes its root view below.
        CouponQrCodeLayoutBinding binding = CouponQrCodeLayoutBinding.inflate(LayoutInflater.from(context));
        try {
            // The QR code carries only the serial, not the other fields of data.
            binding.couponQrImage.setImageBitmap(encode(data.getCouponSerial()));
        } catch (WriterException e) {
            LogUtil.e(TAG, "getCouponQrCodePopup : e=" + e);
            // If the serial cannot be encoded, no dialog is built at all.
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(binding.getRoot())
                .setOnDismissListener(d -> {
                    try {
                        // Action.run() is declared to throw Exception, so a failure in the
                        // callback is logged here instead of escaping the dismiss listener.
                        onDismissed.run();
                    } catch (Exception e) {
                        LogUtil.w(TAG, "getCouponQrCodePopup : e=" + e);
                    }
                })
                .create();
        binding.setCouponSerial(data.getCouponSerial());
        // This is set after create() because the dialog object exists only once it has been built.
        binding.setQrCodeDialog(dialog);
        return dialog;
    }

    private static Bitmap encode(String contents) throws WriterException {
        // Throws WriterException when the contents cannot be encoded, and getCouponQrCodePopup()
        // then returns null.
        BitMatrix matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE);
        int[] pixels = new int[QR_CODE_SIZE * QR_CODE_SIZE];
        for (int y = 0; y < QR_CODE_SIZE; y++) {
            for (int x = 0; x < QR_CODE_SIZE; x++) {
                // Pixels are stored row by row. For example, pixel (x=2, y=1) goes to index 1*480
                // + 2 = 482. Set modules are black and all others are white.
                pixels[y * QR_CODE_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 keeps the pure black and white values exactly.
        return Bitmap.createBitmap(pixels, QR_CODE_SIZE, QR_CODE_SIZE, Bitmap.Config.ARGB_8888);
    }
}
