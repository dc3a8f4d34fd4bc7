package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

/**
 * Stand-in for the PDF renderer android-pdfview (not served here; a renderer is not rebuilt):
 * it takes the file it is given and shows its name.
 */
public class PDFView extends TextView {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public File getFile() {
        return file;
    }

    public class Configurator {
        private final File file;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator swipeVertical(boolean vertical) {
            return this;
        }

        public void load() {
            PDFView.this.file = file;
            // Only the file's name is shown as text; the library's PDFView renders the document's
            // pages.
            setText(file.getName());
        }
    }
}
