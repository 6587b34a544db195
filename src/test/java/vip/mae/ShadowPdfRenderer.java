package vip.mae;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Stand-in for Android's PdfRenderer under Robolectric (robolectric.properties registers it): the platform's
 * native PDF library is not here, so opening a document fails with the IOException the platform throws for a
 * document it cannot load. Nothing is rendered.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        throw new IOException("Unable to load the document!");
    }
}
