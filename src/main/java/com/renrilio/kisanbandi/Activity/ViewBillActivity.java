/*
 * Shows the text of a PDF bill. The caller passes the bill's location as a URI string in the
 * "path" extra. Each page's text is pulled out with iText and joined into one TextView.
 */
package com.renrilio.kisanbandi.Activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.renrilio.kisanbandi.R;

import java.io.IOException;

public class ViewBillActivity extends AppCompatActivity {
    TextView bill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bill);
        bill = findViewById(R.id.bill_text);
        Uri uri = Uri.parse(getIntent().getStringExtra("path"));
        try {
            PdfReader reader = new PdfReader(getContentResolver().openInputStream(uri));
            StringBuilder text = new StringBuilder();
            // iText numbers pages from 1, so the loop runs 1..getNumberOfPages() inclusive. Each
            // page's text ends with a newline.
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                text.append(PdfTextExtractor.getTextFromPage(reader, page)).append("\n");
            }
            reader.close();
            bill.setText(text.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
