/*
 * Shows the checkout items stored for the user id under User_Id, allows the move to payment only
 * when every item has seller status "2", and on request builds an invoice PDF and opens it in
 * ViewBillActivity. onCreate resolves the output file in app-specific external storage, wires the
 * two buttons, reads the user id and starts getdetails, whose Retrofit callback fills Checkoutlist
 * and the RecyclerView. The payment button reads Checkoutlist, so it does nothing until that load
 * succeeds. The invoice button calls getinvoicedetails, which hands a success response to
 * generatePDF; that method lays out one 12-column iText table, writes it to pdfFile and passes a
 * FileProvider URI on, while WatermarkPageEvent paints a full-page background image under each
 * page.
 */
package com.renrilio.kisanbandi.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Adapter.ProductcheckingAdapter;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.ConnectivityReceiver;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.CheckoutResponse;
import com.renrilio.kisanbandi.module.Resbonse.InvoicedataResponse;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fields carry state between the network callbacks and the click handlers: Checkoutlist is written
 * by getdetails and read by the payment button, and pdfFile is set once in onCreate and rewritten
 * by each generatePDF call.
 */
public class CheckoutAcivity extends AppCompatActivity {
    private static final String LOG_TAG = "GeneratePDF";
    RecyclerView product_list;
    Button payment;
    ImageView show_more,show_more1;
    Animation animation_down,animation_up;
    /**
     * Filled in onCreate from shared preferences; it stays empty until then and is sent unchanged
     * to both API calls.
     */
    String Session_id="";
    /**
     * Null until the first successful getdetails response; the payment handler returns early while
     * it is null.
     */
    List<CheckoutResponse.CheckoutProdDetail> Checkoutlist;

    /**
     * Target of every invoice write; set in onCreate only when external storage is mounted
     * writable, otherwise left null, in which case generatePDF throws inside its try and shows the
     * error toast.
     */
    private File pdfFile;
    /**
     * Each generation opens the same name again and truncates it, so only the latest invoice is
     * kept on disk.
     */
    private String filename ="Invoice.pdf" ;
    private String jobcardfilename ="JobCard.pdf" ;
    /**
     * Filled by initializeFonts each time a PDF is generated.
     */
    private BaseFont bfBold ;
    /**
     * Passed to getExternalFilesDir, so the file lands in a sub-directory of the app's own
     * external files area rather than in shared storage.
     */
    private String filepath ="MyInvoices" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_acivity);

        // Read-only media reports MEDIA_MOUNTED_READ_ONLY rather than MEDIA_MOUNTED, so any state
        // other than writable leaves pdfFile null and only logs a message.
        if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {

            Log.v(LOG_TAG,
                    "External Storage not available or you don't have permission to write");

        } else {

            // The File only names the path; nothing is written until generatePDF opens a stream on
            // it.
            pdfFile = new File(getExternalFilesDir(filepath), filename);
        }

        product_list = findViewById(R.id.product_checking);
        // A RecyclerView shows no rows without a layout manager, so it is set here; the adapter
        // arrives later from the getdetails callback.
        product_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        payment = findViewById(R.id.payment);
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps while no successful load has stored a list yet.
                if (Checkoutlist == null) {
                    return;
                }
                // Counts items whose seller status equals the string "2", ignoring case. Example:
                // three items with statuses 2, 2 and 1 give count 2, which differs from size 3, so
                // the toast is shown instead of the payment screen.
                int count=0;
                for (int i=0;i<Checkoutlist.size();i++){
                    if (Checkoutlist.get(i).getSellerApproveStatus().equalsIgnoreCase("2")){
                         count++;
                    }
                }
                // Proceeds only when every item matched; an empty list gives size 0 and count 0,
                // so it proceeds as well.
                if (Checkoutlist.size()==count){
                    Intent intent=new Intent(CheckoutAcivity.this, PaymentProceedActivity.class);
                    startActivity(intent);
                }else {
                    Toast.makeText(getApplicationContext(),"Seller Confirm All product",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Read after the listeners are attached but before either request starts; both click paths
        // see the value through the field.
        Session_id = Sharedpreference.getStringValue(CheckoutAcivity.this, "User_Id");
        findViewById(R.id.invoice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new request and, on success, rewrites the same PDF file.
                getinvoicedetails(Session_id);
            }
        });

        // Loads the checkout list right away; the payment button stays inert until this callback
        // stores the list.
        getdetails(Session_id);

    }

    /**
     * Fetches the checkout items for the given user id and, on a success status, stores them in
     * Checkoutlist and binds them to the RecyclerView through ProductcheckingAdapter. A new OkHttp
     * client and Retrofit instance are built on every call.
     */
    public void getdetails(String id) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BODY level makes the interceptor log full request and response bodies together with
        // their headers.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor).build();

        // Gson turns the JSON body into CheckoutResponse; Retrofit rejects a base URL that does
        // not end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://www.farmcart.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api=retrofit.create(Api.class);
        Call<CheckoutResponse> call = api.getcheckoutproducts(id);
        // enqueue runs the request off the main thread, and on Android Retrofit delivers both
        // callbacks on the main thread, which is why they can touch views and show toasts
        // directly.
        call.enqueue(new Callback<CheckoutResponse>() {
            @Override
            public void onResponse(Call<CheckoutResponse> call, Response<CheckoutResponse> response) {

                // A null body, as Retrofit returns for a non-2xx status, is routed to onFailure
                // with a null Throwable and shows the same toast as a network error; any status
                // other than success falls through silently and leaves Checkoutlist and the list
                // unchanged.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // Stored for the payment button; the adapter is built from the same response's
                    // list.
                    Checkoutlist=response.body().getCheckoutProdDetails();
                    ProductcheckingAdapter checkingAdapter = new ProductcheckingAdapter(getApplicationContext(), response.body().getCheckoutProdDetails());
                    product_list.setAdapter(checkingAdapter);
                }


            }

            @Override
            public void onFailure(Call<CheckoutResponse> call, Throwable t) {
                // Also reached from onResponse with t null; t is never read, so that call only
                // shows the toast.
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Fetches invoice data for the user id with the same client setup as getdetails and passes a
     * success response to generatePDF, which then runs inside this callback on the main thread.
     */
    public void getinvoicedetails(String id) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor).build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://www.farmcart.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api=retrofit.create(Api.class);
        Call<InvoicedataResponse> call = api.getinvoicebill(id);
        call.enqueue(new Callback<InvoicedataResponse>() {
            @Override
            public void onResponse(Call<InvoicedataResponse> call, Response<InvoicedataResponse> response) {

                // A null body and a failure share the toast; a non-success status does nothing, so
                // no PDF is written or opened.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {

                    // Asset decoding, PDF layout and the file write all happen synchronously in
                    // this call.
                    generatePDF(response.body());

                }


            }

            @Override
            public void onFailure(Call<InvoicedataResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds the invoice as one 12-column table, writes it to pdfFile and opens ViewBillActivity
     * with a content URI. Every row must fill exactly 12 columns through its colspans, so changing
     * one cell's span has to be balanced within the same row. Any exception while building or
     * writing, such as a missing asset, a null pdfFile or an empty list in the response, is
     * caught, shows a toast and returns before the viewer is started.
     */
    private void generatePDF(InvoicedataResponse body) {


        // A4 in iText is 595 by 842 points, and each margin here is 70 points.
        Document document = new Document(PageSize.A4, 70, 70, 70, 70);

        try {
            // The writer has to be attached before open(); the FileOutputStream truncates any
            // earlier invoice at this path.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();
            // Header and title go into the PDF metadata, not onto the page.
            document.addHeader("Acme", "Invocie");
            document.addTitle("Acme Invocie");
            writer.getDirectContent();
            initializeFonts();

            // Registered before the table is added, so onEndPage fires for every page the table
            // produces, including the last, which ends when close() is called.
            WatermarkPageEvent event = new WatermarkPageEvent();
            writer.setPageEvent(event);


            // Twelve equal relative columns over a locked 500-point width make each column about
            // 41.7 points (500 / 12); the colspans below combine them, so the 5-column item name
            // cell is about 208 points wide.
            PdfPTable table = new PdfPTable(12);
            table.setTotalWidth(500);
            table.setLockedWidth(true);
            table.setHorizontalAlignment(Element.ALIGN_CENTER);
            // Fonts are made once per PDF and reused across cells; the names are standard Times
            // faces that FontFactory knows.
            Font title = FontFactory
                    .getFont("Times-Bold", 16,
                            BaseColor.BLACK);
            Font labelfont = FontFactory
                    .getFont("Times-Bold", 11,
                            BaseColor.BLACK);

            Font submenu = FontFactory
                    .getFont("Times-Bold", 20,
                            BaseColor.BLACK);
            Font cus = FontFactory
                    .getFont("Times", 10,
                            BaseColor.BLACK);
            Font cus_value = FontFactory
                    .getFont("Times-Bold", 10,
                            BaseColor.BLACK);
            Font invoice_body = FontFactory
                    .getFont("Times", 9,
                            BaseColor.BLACK);

            Font t_invoice_body = FontFactory
                    .getFont("Times-Bold", 9,
                            BaseColor.BLACK);
            Font t_pay_amount = FontFactory
                    .getFont("Times-Bold", 14,
                            BaseColor.BLACK);

            Font t_other = FontFactory
                    .getFont("Times-Bold", 12,
                            BaseColor.BLACK);
            Font otherdetails = FontFactory
                    .getFont("Times", 10,
                            BaseColor.BLACK);
            Font otherdetails_bold = FontFactory
                    .getFont("Times-Bold", 11,
                            BaseColor.BLACK);



            // Each asset is decoded to a Bitmap and re-encoded as PNG bytes for Image.getInstance;
            // PNG is lossless, so the quality argument 100 has no effect. The first row is two
            // 6-column image cells (6 + 6 = 12).
            final InputStream ims = getAssets().open("kbvehicle.jpg");
            Bitmap bma = BitmapFactory.decodeStream(ims);
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bma.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            Image img = Image.getInstance(stream1.toByteArray());
            // scalePercent(50) draws the image at half its natural size.
            img.scalePercent(50);
            PdfPCell imagecell = new PdfPCell(img);
            imagecell.setColspan(6);
            imagecell.setPadding(10);
            imagecell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            imagecell.setBorder(Rectangle.NO_BORDER);
            table.addCell(imagecell);



            // Second half of the first row, pushed to the right edge of its 6 columns.
            final InputStream ims1 = getAssets().open("namelogo.png");
            Bitmap big = BitmapFactory.decodeStream(ims1);
            ByteArrayOutputStream stream123 = new ByteArrayOutputStream();
            big.compress(Bitmap.CompressFormat.PNG, 100, stream123);
            Image img1 = Image.getInstance(stream123.toByteArray());
            img1.scalePercent(50);
            PdfPCell imagecell1 = new PdfPCell(img1);
            imagecell1.setColspan(6);
            imagecell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
            imagecell1.setBorder(Rectangle.NO_BORDER);
            table.addCell(imagecell1);

            // Full-width title row spanning all 12 columns.
            PdfPCell title_cell = new PdfPCell(new Phrase("INVOICE", title));
            title_cell.setColspan(12);
            title_cell.setPaddingBottom(5);
            title_cell.setBorder(Rectangle.NO_BORDER);
            title_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(title_cell);


            // Single-column nested table stacking the seller lines, so several lines share one
            // cell of the outer table.
            PdfPTable table1 = new PdfPTable(1);
            PdfPCell pdfPCell2 = new PdfPCell(new Phrase("FarmCart",
                    submenu));
            pdfPCell2.setBorder(Rectangle.NO_BORDER);
            pdfPCell2.setHorizontalAlignment(Element.ALIGN_LEFT);
            table1.addCell(pdfPCell2);

            PdfPCell pdfPCell21 = new PdfPCell(new Phrase("Bangalore",
                    cus));
            pdfPCell21.setBorder(Rectangle.NO_BORDER);
            pdfPCell21.setHorizontalAlignment(Element.ALIGN_LEFT);
            table1.addCell(pdfPCell21);

            PdfPCell pdfPCell22 = new PdfPCell(new Phrase("GSTN:-",
                    cus_value));
            pdfPCell22.setBorder(Rectangle.NO_BORDER);
            pdfPCell22.setHorizontalAlignment(Element.ALIGN_LEFT);
            table1.addCell(pdfPCell22);

            PdfPCell pdfPCell23 = new PdfPCell(new Phrase("Mobile :9000000000",
                    cus_value));
            pdfPCell23.setBorder(Rectangle.NO_BORDER);
            pdfPCell23.setHorizontalAlignment(Element.ALIGN_LEFT);
            table1.addCell(pdfPCell23);

            PdfPCell pdfPCell24 = new PdfPCell(new Phrase("Email id:support@farmcart.example, Website : www.farmcart.example",
                    cus_value));
            pdfPCell24.setBorder(Rectangle.NO_BORDER);
            pdfPCell24.setPadding(5);
            pdfPCell24.setHorizontalAlignment(Element.ALIGN_LEFT);
            table1.addCell(pdfPCell24);


            // The seller block takes 8 columns and drops its right border so it joins the 4-column
            // cell added next (8 + 4 = 12).
            PdfPCell citem_cell = new PdfPCell(table1);
            citem_cell.setPadding(0);
            citem_cell.setColspan(8);
            citem_cell.disableBorderSide(Rectangle.RIGHT);
            table.addCell(citem_cell);

            final InputStream ims2 = getAssets().open("logomac.png");
            Bitmap big1 = BitmapFactory.decodeStream(ims2);
            ByteArrayOutputStream stream124 = new ByteArrayOutputStream();
            big1.compress(Bitmap.CompressFormat.PNG, 100, stream124);
            Image img12 = Image.getInstance(stream124.toByteArray());
            img12.scalePercent(50);

            // Completes the row with 4 columns; its left side is disabled so it meets the seller
            // block without a dividing line.
            PdfPCell imagecell2 = new PdfPCell(new Phrase(""));
            imagecell2.setColspan(4);
            imagecell2.setPadding(10);
            imagecell2.setVerticalAlignment(Element.ALIGN_MIDDLE);
            imagecell2.disableBorderSide(Rectangle.LEFT);
            table.addCell(imagecell2);


            // Reads only the first entry of getBuyerAddressDetails; an empty list throws
            // IndexOutOfBoundsException, which the outer catch turns into the error toast.
            PdfPTable table2 = new PdfPTable(1);
            PdfPCell pdfPCell4 = new PdfPCell(new Phrase(body.getBuyerAddressDetails().get(0).getFullName(),
                    cus_value));
            pdfPCell4.setBorder(Rectangle.NO_BORDER);
            pdfPCell4.setHorizontalAlignment(Element.ALIGN_LEFT);
            table2.addCell(pdfPCell4);

            PdfPCell pdfPCell41 = new PdfPCell(new Phrase("Mobile No : "+body.getBuyerAddressDetails().get(0).getPhonenumber(),
                    cus));
            pdfPCell41.setBorder(Rectangle.NO_BORDER);
            pdfPCell41.setHorizontalAlignment(Element.ALIGN_LEFT);
            table2.addCell(pdfPCell41);


            // The buyer block spans 6 columns; with the 3-column invoice block and the 3-column
            // delivery block the row totals 12.
            PdfPCell pdfPCell6 = new PdfPCell(table2);
            pdfPCell6.setPadding(0);
            pdfPCell6.setColspan(6);
            table.addCell(pdfPCell6);
            // Label cells alternate with value cells in this nested table, all centred, giving a
            // label-over-value layout.
            PdfPTable table3 = new PdfPTable(1);
            PdfPCell pdfPCell5 = new PdfPCell(new Phrase("Invoice No",
                    cus));
            pdfPCell5.setBorder(Rectangle.NO_BORDER);
            pdfPCell5.setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.addCell(pdfPCell5);

            PdfPCell pdfPCell51 = new PdfPCell(new Phrase("",
                    cus_value));
            pdfPCell51.setBorder(Rectangle.NO_BORDER);
            pdfPCell51.setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.addCell(pdfPCell51);

            PdfPCell pdfPCell52 = new PdfPCell(new Phrase("Invoice Date",
                    cus));
            pdfPCell52.setBorder(Rectangle.NO_BORDER);
            pdfPCell52.setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.addCell(pdfPCell52);

            PdfPCell pdfPCell53 = new PdfPCell(new Phrase("",
                    cus_value));
            pdfPCell53.setBorder(Rectangle.NO_BORDER);
            pdfPCell53.setHorizontalAlignment(Element.ALIGN_CENTER);
            table3.addCell(pdfPCell53);

            PdfPCell pdfPCell61 = new PdfPCell(table3);
            pdfPCell61.setPadding(0);
            pdfPCell61.setColspan(3);
            table.addCell(pdfPCell61);
            // Same label-over-value layout with a single pair.
            PdfPTable table4 = new PdfPTable(1);
            PdfPCell pdfPCell7 = new PdfPCell(new Phrase("Deliver At",
                    cus));
            pdfPCell7.setBorder(Rectangle.NO_BORDER);
            pdfPCell7.setHorizontalAlignment(Element.ALIGN_CENTER);
            table4.addCell(pdfPCell7);

            PdfPCell pdfPCell71 = new PdfPCell(new Phrase("",
                    cus_value));
            pdfPCell71.setBorder(Rectangle.NO_BORDER);
            pdfPCell71.setHorizontalAlignment(Element.ALIGN_CENTER);
            table4.addCell(pdfPCell71);


            PdfPCell pdfPCell66 = new PdfPCell(table4);
            pdfPCell66.setPadding(0);
            pdfPCell66.setColspan(3);
            pdfPCell66.setVerticalAlignment(Element.ALIGN_MIDDLE);
            table.addCell(pdfPCell66);

            // Header row spans 1 + 5 + 2 + 2 + 2 = 12, and every item, padding and blank row below
            // repeats exactly these spans so the columns line up.
            PdfPCell sno_cell = new PdfPCell(new Phrase("S.No", t_invoice_body));
            sno_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            sno_cell.setColspan(1);
            table.addCell(sno_cell);

            PdfPCell itemdetail_cell = new PdfPCell(new Phrase("Item ",t_invoice_body));
            itemdetail_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            itemdetail_cell.setColspan(5);

            table.addCell(itemdetail_cell);

            PdfPCell qty_cell = new PdfPCell(new Phrase("Qty",t_invoice_body));
            qty_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            qty_cell.setColspan(2);
            table.addCell(qty_cell);


            PdfPCell rate_cell = new PdfPCell(new Phrase("Amount",t_invoice_body));
            rate_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            rate_cell.setColspan(2);
            table.addCell(rate_cell);

            PdfPCell Total_amount_cell = new PdfPCell(new Phrase("Total Amount",t_invoice_body));
            Total_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            Total_amount_cell.setColspan(2);
            table.addCell(Total_amount_cell);


            // Only the first checkout entry's product list is printed; its size drives both the
            // item loop and the padding count below.
            int number = body.getCheckoutProdDetails().get(0).getProductDetails().size();

            for (int i=0;i<number;i++){


                // Serial numbers start at 1 (i + 1).
                PdfPCell s_no_cell = new PdfPCell(new Phrase(String.valueOf(i+1),invoice_body));
                s_no_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                s_no_cell.setColspan(1);
                s_no_cell.setBorder(Rectangle.RIGHT);
                s_no_cell.setBorder(Rectangle.LEFT);
                table.addCell(s_no_cell);

                PdfPCell item_decription_cell = new PdfPCell(new Phrase(body.getCheckoutProdDetails().get(0).getProductDetails().get(i).getProdName(),invoice_body));
                item_decription_cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                item_decription_cell.setColspan(5);
                item_decription_cell.setBorder(Rectangle.RIGHT);
                item_decription_cell.setBorder(Rectangle.LEFT);
                table.addCell(item_decription_cell);

                // Quantity and subtotal are placed as the strings the response gives; nothing is
                // summed or formatted here.
                PdfPCell t_qty_cell_value = new PdfPCell(new Phrase(body.getCheckoutProdDetails().get(0).getProductDetails().get(i).getProductQuantity(),invoice_body));
                t_qty_cell_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                t_qty_cell_value.setColspan(2);
                t_qty_cell_value.setBorder(Rectangle.RIGHT);
                t_qty_cell_value.setBorder(Rectangle.LEFT);
                table.addCell(t_qty_cell_value);


                PdfPCell t_amount_cell = new PdfPCell(new Phrase(body.getCheckoutProdDetails().get(0).getProductDetails().get(i).getProductSubtotal(),invoice_body));
                t_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                t_amount_cell.setColspan(2);
                t_amount_cell.setBorder(Rectangle.RIGHT);
                t_amount_cell.setBorder(Rectangle.LEFT);
                table.addCell(t_amount_cell);

                // The last column's cell drops its top and bottom borders so that column reads as
                // two continuous vertical lines through the item rows.
                PdfPCell t_total_amount_cell = new PdfPCell(new Phrase("",invoice_body));
                t_total_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                t_total_amount_cell.setColspan(2);
                t_total_amount_cell.disableBorderSide(Rectangle.BOTTOM);
                t_total_amount_cell.disableBorderSide(Rectangle.TOP);
                table.addCell(t_total_amount_cell);
            }

            // Pad the item table with blank rows so it keeps a fixed height
            int exist=8-number;
             // exist = 8 - number and the loop runs for i = 0 up to exist inclusive, adding exist
             // + 1 rows, so with up to 8 items the item area totals 9 rows. Example: 3 items give
             // exist 5, hence 6 padding rows and 3 + 6 = 9 rows; with more than 8 items exist is
             // negative and no padding is added.
             for (int i=0;i<=exist;i++){

                 // The final padding row holds empty strings; the earlier ones hold runs of
                 // spaces.
                 if (i==exist){
                     PdfPCell s_no_cell = new PdfPCell(new Phrase("",invoice_body));
                     s_no_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                     s_no_cell.setColspan(1);
                     s_no_cell.setBorder(Rectangle.RIGHT);
                     s_no_cell.setBorder(Rectangle.LEFT);
                     table.addCell(s_no_cell);

                     PdfPCell item_decription_cell = new PdfPCell(new Phrase("",invoice_body));
                     item_decription_cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                     item_decription_cell.setColspan(5);
                     item_decription_cell.setBorder(Rectangle.RIGHT);
                     item_decription_cell.setBorder(Rectangle.LEFT);
                     table.addCell(item_decription_cell);


                     PdfPCell t_qty_cell_value = new PdfPCell(new Phrase("",invoice_body));
                     t_qty_cell_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                     t_qty_cell_value.setColspan(2);
                     t_qty_cell_value.setBorder(Rectangle.RIGHT);
                     t_qty_cell_value.setBorder(Rectangle.LEFT);
                     table.addCell(t_qty_cell_value);


                     PdfPCell t_amount_cell = new PdfPCell(new Phrase("",invoice_body));
                     t_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                     t_amount_cell.setColspan(2);
                     t_amount_cell.setBorder(Rectangle.RIGHT);
                     t_amount_cell.setBorder(Rectangle.LEFT);
                     table.addCell(t_amount_cell);


                     PdfPCell t_total_amount_cell = new PdfPCell(new Phrase("",invoice_body));
                     t_total_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                     t_total_amount_cell.setColspan(2);
                     t_total_amount_cell.disableBorderSide(Rectangle.BOTTOM);
                     t_total_amount_cell.disableBorderSide(Rectangle.TOP);
                     table.addCell(t_total_amount_cell);
                 }  else {
                     PdfPCell s_no_cell = new PdfPCell(new Phrase("  ",invoice_body));
                     s_no_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                     s_no_cell.setColspan(1);
                     s_no_cell.setBorder(Rectangle.RIGHT);
                     s_no_cell.setBorder(Rectangle.LEFT);
                     table.addCell(s_no_cell);

                     PdfPCell item_decription_cell = new PdfPCell(new Phrase("                                                  ",invoice_body));
                     item_decription_cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                     item_decription_cell.setColspan(5);
                     item_decription_cell.setBorder(Rectangle.RIGHT);
                     item_decription_cell.setBorder(Rectangle.LEFT);
                     table.addCell(item_decription_cell);


                     PdfPCell t_qty_cell_value = new PdfPCell(new Phrase("    ",invoice_body));
                     t_qty_cell_value.setHorizontalAlignment(Element.ALIGN_CENTER);
                     t_qty_cell_value.setColspan(2);
                     t_qty_cell_value.setBorder(Rectangle.RIGHT);
                     t_qty_cell_value.setBorder(Rectangle.LEFT);
                     table.addCell(t_qty_cell_value);


                     PdfPCell t_amount_cell = new PdfPCell(new Phrase("  ",invoice_body));
                     t_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                     t_amount_cell.setColspan(2);
                     t_amount_cell.setBorder(Rectangle.LEFT);
                     table.addCell(t_amount_cell);


                     PdfPCell t_total_amount_cell = new PdfPCell(new Phrase("   ",invoice_body));
                     t_total_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                     t_total_amount_cell.setColspan(2);
                     t_total_amount_cell.disableBorderSide(Rectangle.BOTTOM);
                     t_total_amount_cell.disableBorderSide(Rectangle.TOP);
                     table.addCell(t_total_amount_cell);
                 }
             }


            // One more blank 12-column row after the padding, with the same spans as an item row.
            PdfPCell s_no_cell = new PdfPCell(new Phrase(""));
            s_no_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            s_no_cell.setColspan(1);
            s_no_cell.setBorder(Rectangle.RIGHT);
            s_no_cell.setBorder(Rectangle.LEFT);
            table.addCell(s_no_cell);

            PdfPCell item_decription_cell = new PdfPCell(new Phrase(""));
            item_decription_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            item_decription_cell.setColspan(5);
            item_decription_cell.setBorder(Rectangle.RIGHT);
            item_decription_cell.setBorder(Rectangle.LEFT);
            table.addCell(item_decription_cell);

            PdfPCell t_qty_cell_value = new PdfPCell(new Phrase("",invoice_body));
            t_qty_cell_value.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_qty_cell_value.setColspan(2);
            t_qty_cell_value.setBorder(Rectangle.RIGHT);
            t_qty_cell_value.setBorder(Rectangle.LEFT);
            table.addCell(t_qty_cell_value);


            PdfPCell t_amount_cell = new PdfPCell(new Phrase("",invoice_body));
            t_amount_cell.setBorder(Rectangle.RIGHT);
            t_amount_cell.setBorder(Rectangle.LEFT);
            t_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_amount_cell.setColspan(2);
            table.addCell(t_amount_cell);

            PdfPCell t_total_amount_cell = new PdfPCell(new Phrase("",invoice_body));
            t_total_amount_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_total_amount_cell.setColspan(2);
            t_total_amount_cell.disableBorderSide(Rectangle.BOTTOM);
            t_total_amount_cell.disableBorderSide(Rectangle.TOP);
            table.addCell(t_total_amount_cell);

            // Total row: an 8-column label followed by two 2-column value cells, so the values sit
            // under the Amount and Total Amount headers.
            PdfPCell t_total = new PdfPCell(new Phrase("Total",t_pay_amount));
            t_total.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_total.setColspan(8);
            table.addCell(t_total);

            PdfPCell t_total_value = new PdfPCell(new Phrase("",t_invoice_body));
            t_total_value.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_total_value.setColspan(2);
            table.addCell(t_total_value);

            PdfPCell t_total_value1 = new PdfPCell(new Phrase("",t_invoice_body));
            t_total_value1.setHorizontalAlignment(Element.ALIGN_CENTER);
            t_total_value1.setColspan(2);
            table.addCell(t_total_value1);

            // The next two rows each pair an 8-column left cell with a 2-column label and a
            // 2-column value on the right: first Discount with the fixed text 0, then Grand Total.
            PdfPCell t_delivary_charges = new PdfPCell(new Phrase("",t_invoice_body));
            t_delivary_charges.setHorizontalAlignment(Element.ALIGN_LEFT);
            t_delivary_charges.setColspan(8);
            t_delivary_charges.setBorder(Rectangle.LEFT);
            table.addCell(t_delivary_charges);

            PdfPCell t_Discount = new PdfPCell(new Phrase("Discount",t_other));
            t_Discount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            t_Discount.setBorder(Rectangle.NO_BORDER);
            t_Discount.setColspan(2);
            table.addCell(t_Discount);

            PdfPCell t_Discount_amount = new PdfPCell(new Phrase("0",t_other));
            t_Discount_amount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            t_Discount_amount.setBorder(Rectangle.RIGHT);
            t_Discount_amount.setColspan(2);
            table.addCell(t_Discount_amount);

            PdfPCell other_ch = new PdfPCell(new Phrase("",t_invoice_body));
            other_ch.setHorizontalAlignment(Element.ALIGN_LEFT);
            other_ch.setColspan(8);
            other_ch.disableBorderSide(Rectangle.TOP);
            table.addCell(other_ch);

            // setBorder(BOTTOM) keeps only the bottom edge, so the following
            // disableBorderSide(LEFT) changes nothing, because the left side is already off.
            PdfPCell t_gst_total = new PdfPCell(new Phrase("Grand Total",t_other));
            t_gst_total.setHorizontalAlignment(Element.ALIGN_RIGHT);
            t_gst_total.setColspan(2);
            t_gst_total.setBorder(Rectangle.BOTTOM);
            t_gst_total.disableBorderSide(Rectangle.LEFT);
            table.addCell(t_gst_total);

            PdfPCell gs_total = new PdfPCell(new Phrase("",t_other));
            gs_total.setHorizontalAlignment(Element.ALIGN_RIGHT);
            gs_total.disableBorderSide(Rectangle.TOP);
            gs_total.disableBorderSide(Rectangle.LEFT);
            gs_total.setColspan(2);
            table.addCell(gs_total);




            // Footer image spans all 12 columns at 70 percent scale, centred and without a border.
            final InputStream ims3 = getAssets().open("label_bottom.png");
            Bitmap big2 = BitmapFactory.decodeStream(ims3);
            ByteArrayOutputStream stream125 = new ByteArrayOutputStream();
            big2.compress(Bitmap.CompressFormat.PNG, 100, stream125);
            Image img13 = Image.getInstance(stream125.toByteArray());
            img13.scalePercent(70);
            PdfPCell footer_cell=new PdfPCell(img13);
            footer_cell.setPadding(0);
            footer_cell.setPaddingTop(5);
            footer_cell.setColspan(12);
            footer_cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            footer_cell.setBorder(Rectangle.NO_BORDER);
            table.addCell(footer_cell);

            // The table is added only once complete; close() finishes and flushes the file, and
            // the page event paints the background as each page ends.
            document.add(table);
            document.close();
        } catch (Exception ex) {
            // Covers IOException from assets and the file, DocumentException from iText and
            // runtime errors from empty lists or a null file; returning here keeps the viewer from
            // being started for a file that was not finished.
            ex.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            return;
        }
        // FileProvider maps the file to a content URI under the authority made of the package name
        // plus .provider; the library requires a provider declared with that authority and a
        // configured path that covers this directory.
        Uri pdfPath = FileProvider.getUriForFile(CheckoutAcivity.this, getApplicationContext().getPackageName() + ".provider", pdfFile);
        Intent intent = new Intent(CheckoutAcivity.this, ViewBillActivity.class);
        // The URI is passed in its string form under the extra key path.
        intent.putExtra("path", String.valueOf(pdfPath));
        try {
            // Only ActivityNotFoundException is handled here.
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application available to viewPDF", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Creates the standard Helvetica Bold base font with Windows-1252 encoding, not embedded in
     * the PDF, and stores it in bfBold. Failures are only printed, leaving bfBold as it was.
     */
    private void initializeFonts() {
        try {
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Declared as an inner, non-static class so onEndPage can call the enclosing activity's
     * getAssets().
     */
    public class WatermarkPageEvent extends PdfPageEventHelper {

        /**
         * 45-point bold Helvetica in light gray; the gray level 0.85 lies on a scale where 0 is
         * black and 1 is white.
         */
        Font FONT = new Font(Font.FontFamily.HELVETICA, 45, Font.BOLD, new GrayColor(0.85f));

        // Draws the background image stretched over the whole page
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            // Page size is read from the document on each call, so the image follows the page's
            // actual size, 595 by 842 points for A4.
            float width = document.getPageSize().getWidth();
            float height = document.getPageSize().getHeight();

            try {

                // The asset is decoded and re-encoded at every page end, so a multi-page invoice
                // repeats this work once per page.
                final InputStream ims = getAssets().open("kb.jpg");
                Bitmap bma = BitmapFactory.decodeStream(ims);
                ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
                bma.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                Image img = Image.getInstance(stream1.toByteArray());
                // The six numbers are the matrix a, b, c, d, e, f: the image's unit square is
                // scaled to width by height and placed at the page origin in the bottom-left
                // corner. Drawing into the content under the page keeps it behind the table.
                writer.getDirectContentUnder().addImage(img, width, 0, 0, height, 0, 0);
            } catch
            (IOException e) {
                // Errors are only printed; the page is still written, just without the background.
                e.printStackTrace();
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * True only for the read-only mounted state; every other state, including unmounted, gives
     * false.
     */
    private static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * True only when storage is mounted for both reading and writing.
     */
    private static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every return to the foreground, including the first one after onCreate; this
        // activity stays on the back stack beneath NointernetActivity.
        if (!ConnectivityReceiver.isConnected()) {
            startActivity(new Intent(CheckoutAcivity.this, NointernetActivity.class));

        }
    }
}
