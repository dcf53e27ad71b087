package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.a.b.n;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the scanner library's ZXing view: decodes the camera's preview frames with ZXing
 * core for the set formats. A result stops the preview and reaches the handler on the main thread;
 * a(handler) resumes.
 */
public class ZXingScannerView extends me.dm7.barcodescanner.a.a_2 {
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile a_2 handler;

    public interface a_2 {
        void a(n result);
    }

    public ZXingScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormats(List<com.a.b.a_2> formats) {
        List<BarcodeFormat> zxingFormats = new ArrayList<>();
        for (com.a.b.a_2 format : formats) {
            zxingFormats.add(BarcodeFormat.valueOf(format.name()));
        }
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, zxingFormats));
    }

    public void setResultHandler(a_2 handler) {
        this.handler = handler;
    }

    /** Resumes scanning after a result. */
    public void a(a_2 handler) {
        this.handler = handler;
        b.a(a, this);
    }

    /** On the camera thread: an NV21 frame of the camera's preview size. */
    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        final a_2 resultHandler = handler;
        if (resultHandler == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    frame, size.width, size.height, 0, 0, size.width, size.height, false))));
        } catch (NotFoundException e) {
            return;
        } finally {
            reader.reset();
        }
        handler = null;
        final n decoded = new n(result.getText());
        new Handler(Looper.getMainLooper()).post(() -> {
            b.c();
            resultHandler.a(decoded);
        });
    }
}
