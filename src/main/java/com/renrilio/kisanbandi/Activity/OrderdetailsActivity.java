/*
 * Shows one order's details fetched from a web API and, on request, builds an A4 invoice PDF from
 * a second API call and hands it to a viewer screen. onCreate resolves the order id and stores it
 * in Order_id. The id comes from an "orderid" extra when the "reload" extra is "home", or from a
 * JSON "data" extra otherwise. It then loads the order with getorderlist, which fills the text
 * views and item list from the first order record. The invoice button calls getinvoicedetails with
 * the same session and order id; a success response flows into generatePDF, which lays out one
 * twelve-column iText table, writes it to pdfFile while WatermarkPageEvent paints a full-page
 * background, and opens ViewBillActivity through a FileProvider URI. pdfFile is assigned in
 * onCreate only when external storage is mounted writable, so generatePDF depends on that earlier
 * step.
 */
package com.renrilio.kisanbandi.Activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilio.kisanbandi.Adapter.ViewOrderAdapter;
import com.renrilio.kisanbandi.CategoryActivity;
import com.renrilio.kisanbandi.R;
import com.renrilio.kisanbandi.Rest.Api;
import com.renrilio.kisanbandi.Utils.Sharedpreference;
import com.renrilio.kisanbandi.module.Resbonse.InvoicedataResponse;
import com.renrilio.kisanbandi.module.Resbonse.OrderdetailsResponse;
import com.renrilio.kisanbandi.module.Resbonse.OrderdetailviewResponse;
import com.google.gson.Gson;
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
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OrderdetailsActivity extends AppCompatActivity {

    /**
     * View references bound in onCreate; orderid through status are filled by getorderlist, and
     * qrscan only gets its click listener after a successful, non-empty load.
     */
    TextView orderid, name, mobileno, address, subtotal, tax, dcharges, total, qrscan, status;
    RecyclerView items;
    ProgressDialog dialog;
    OrderdetailsResponse.OrderDetail data;
    /**
     * User id read from shared preferences in onCreate and sent as the first argument of both API
     * calls.
     */
    String Session_id="";
    ImageView invoice,back;
    /**
     * Output file for generatePDF; assigned in onCreate only when external storage is mounted
     * writable, otherwise left null.
     */
    private File pdfFile;
    private String filename = "Invoice.pdf";
    private String jobcardfilename = "JobCard.pdf";
    /**
     * * Filepath is unique name to create new folder
     */
    private String filepath = "MyInvoices";
    ArrayList<OrderdetailviewResponse.ProductDetail> List = new ArrayList<>();
    /**
     * Value of the "reload" intent extra; "home" (any letter case) selects both the load path in
     * onCreate and the back-button behaviour.
     */
    String reload = "";
    /**
     * Order id used by the invoice button; filled from the "orderid" extra or from the parsed
     * order JSON in onCreate.
     */
    String Order_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetails);
        // The two checks together pass only when the state is MEDIA_MOUNTED, since a read-only
        // mount reports a different state; on failure only a verbose log line is written and
        // pdfFile stays null.
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            // getExternalFilesDir gives an app-specific directory named by filepath, and the fixed
            // file name means each new invoice replaces the previous one.
            pdfFile = new File(getExternalFilesDir(filepath), filename);
        } else {
            Log.v(LOG_TAG, "External Storage not available or you don't have permission to write");
        }
        // Read under the "User_Id" key and passed as session_id to getorderlist and
        // getinvoicedetails.
        Session_id = Sharedpreference.getStringValue(getApplicationContext(), "User_Id");
        orderid = findViewById(R.id.orderid);
        name = findViewById(R.id.name);
        mobileno = findViewById(R.id.mobileno);
        address = findViewById(R.id.address);
        items = findViewById(R.id.items);
        subtotal = findViewById(R.id.subtotal);
        tax = findViewById(R.id.tax);
        dcharges = findViewById(R.id.deliverycharges);
        total = findViewById(R.id.totalamount);
        status = findViewById(R.id.status);
        qrscan = findViewById(R.id.scan);
        invoice = findViewById(R.id.invoice);
        back = findViewById(R.id.back);
        // Used only on the non-home path to turn the "data" extra back into an OrderDetail.
        Gson gson = new Gson();


        // Either extra may be absent; on the JSON path Order_id is overwritten from the parsed
        // object below.
        reload = getIntent().getStringExtra("reload");
        Order_id=getIntent().getStringExtra("orderid");

        // The null check comes first so a missing extra falls to the JSON path instead of
        // throwing; reload "Home" also matches because the comparison ignores case.
        if (reload != null && reload.equalsIgnoreCase("home")) {
            getorderlist(Session_id,Order_id);

        } else {
            // Here the whole order arrives serialized as JSON, but only its order id is used and
            // the screen is still refreshed from the server; Gson returns null for a null string,
            // so this path needs the "data" extra.
            OrderdetailsResponse.OrderDetail singleoffer = gson.fromJson(getIntent().getStringExtra("data"), OrderdetailsResponse.OrderDetail.class);
            Order_id=singleoffer.getOrderId();
            getorderlist(Session_id, singleoffer.getOrderId());

        }
        // Invoice generation reads the Order_id field as resolved above, so both entry paths share
        // it.
        invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getinvoicedetails(Session_id, Order_id);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the home path, CLEAR_TASK with NEW_TASK drops the existing task stack and
                // starts CategoryActivity as its new root; otherwise the normal back behaviour
                // returns to the previous screen.
                if (reload != null && reload.equalsIgnoreCase("home")) {
                    Intent fli = new Intent(getApplicationContext(), CategoryActivity.class);
                    fli.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(fli);
                } else {
                    OrderdetailsActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default, so the system back key and the non-home back button
        // behave the same.
        super.onBackPressed();
    }


    /**
     * Fetches invoice data for one order and passes the body to generatePDF when the server
     * reports status "success". A null body is routed to the same toast as a network error, while
     * any other status is dropped without feedback. No progress dialog is shown for this call.
     */
    public void getinvoicedetails(String session_id, String Order_id) {


        // A fresh OkHttp client with BODY-level logging and a fresh Retrofit instance are built on
        // every call, with the same base URL and Gson converter as getorderlist.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging);


        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .baseUrl("https://www.agrocart.example/Agrocart/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<InvoicedataResponse> res = api.getinvoice(session_id, Order_id);
        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so generatePDF and its file writing run there.
        res.enqueue(new Callback<InvoicedataResponse>() {
            @Override
            public void onResponse(Call<InvoicedataResponse> call, Response<InvoicedataResponse> response) {
                if (response.body() == null) {
                    // Calling onFailure directly with a null Throwable reuses its toast; onFailure
                    // does not read t.
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    generatePDF(response.body());
                }

            }

            @Override
            public void onFailure(Call<InvoicedataResponse> call, Throwable t) {
                // The same message covers transport errors and empty bodies; the Throwable is not
                // inspected.
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads one order's detail record and fills the screen from element 0 of the returned order
     * list and element 0 of its address list; the blocking dialog created here is dismissed in
     * both callbacks before anything else runs.
     */
    public void getorderlist(String session_id, String Order_id) {
        // The dialog is kept in a field so the callbacks can dismiss it; setCancelable(false)
        // keeps the back key from closing it before the response arrives.
        dialog = new ProgressDialog(OrderdetailsActivity.this);
        dialog.setMessage("Loading....");
        dialog.setCancelable(false);
        dialog.show();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging);


        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient.build())
                .baseUrl("https://www.agrocart.example/Agrocart/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        Api api = retrofit.create(Api.class);
        Call<OrderdetailviewResponse> res = api.getdetailsoforder(session_id, Order_id);
        res.enqueue(new Callback<OrderdetailviewResponse>() {
            @Override
            public void onResponse(Call<OrderdetailviewResponse> call, Response<OrderdetailviewResponse> response) {
                // Dismissing first means the dialog closes even when the body is null or the
                // status is not "success".
                dialog.dismiss();
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getStatus().equals("success")) {
                    // An empty order list leaves every field as the layout set it and the QR click
                    // listener unset.
                    if (response.body().getOrderDetails().size() == 0) {
                        return;
                    }
                    orderid.setText(response.body().getOrderDetails().get(0).getOrderProductCode());
                    name.setText(response.body().getOrderDetails().get(0).getAddressDetails().get(0).getFullName());
                    total.setText(response.body().getOrderDetails().get(0).getGrandTotal());
                    mobileno.setText(response.body().getOrderDetails().get(0).getAddressDetails().get(0).getPhonenumber());
                    // Four address parts joined by newlines, in order address, landmark, district,
                    // state, so the view shows four lines.
                    address.setText(response.body().getOrderDetails().get(0).getAddressDetails().get(0).getAddress() + "\n" +
                            response.body().getOrderDetails().get(0).getAddressDetails().get(0).getLandmark() + "\n" +
                            response.body().getOrderDetails().get(0).getAddressDetails().get(0).getDistrictName() + "\n" +
                            response.body().getOrderDetails().get(0).getAddressDetails().get(0).getStateName());
                    dcharges.setText(response.body().getOrderDetails().get(0).getShippingAmount());
                    subtotal.setText(response.body().getOrderDetails().get(0).getProductSubtotal());
                    status.setText(response.body().getOrderDetails().get(0).getOrder_delivery_status());


                    // The adapter receives the product list of the first order record; a new
                    // adapter and layout manager are set on each successful load.
                    ViewOrderAdapter viewOrderAdapter = new ViewOrderAdapter(getApplicationContext(), response.body().getOrderDetails().get(0).getProductDetails());
                    items.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    items.setAdapter(viewOrderAdapter);


                    // The QR button is wired only here, after a successful non-empty response, and
                    // opens QrcodeViewActivity without passing any order data.
                    qrscan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(getApplicationContext(), QrcodeViewActivity.class);
                            startActivity(i);
                        }
                    });


                }
            }

            @Override
            public void onFailure(Call<OrderdetailviewResponse> call, Throwable t) {
                // Dismissed here as well so a failed request never leaves the non-cancelable
                // dialog on screen.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Static, so onCreate's storage message can use it even though it is declared further down.
     */
    private static final String LOG_TAG = "GeneratePDF";

    /**
     * Builds the invoice as one twelve-column table, row by row: logos, heading, seller and blank
     * cells, buyer/invoice/status cells, item header, one row per product, blank padding rows,
     * totals, discount, grand total and a bottom image. Every row's colspans add up to 12, so
     * iText starts each next row where intended; a row short of 12 would shift all later cells.
     * Any exception stops the build, shows a toast and skips opening the viewer.
     */
    private void generatePDF(InvoicedataResponse invoicedata) {
        // A4 page with 70-point margins on all four sides.
        Document document = new Document(PageSize.A4, 70, 70, 70, 70);
        try {
            // FileOutputStream truncates any earlier invoice at pdfFile; the writer must be bound
            // to the document before open().
            PdfWriter docWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();
            // Metadata only: a header entry and a document title, not text drawn on the page.
            document.addHeader("Devhouse", "Invocie");
            document.addTitle("Devhouse Invocie");
            docWriter.getDirectContent();
            // Called after open(); the font it creates is kept in the bfBold field.
            initializeFonts();

            // Registered before the table is added, so onEndPage fires for every page the table
            // spans, including the last one finished by document.close().
            WatermarkPageEvent watermark = new WatermarkPageEvent();
            docWriter.setPageEvent(watermark);

            // Twelve columns under a locked total width of 500 points give each column about 41.7
            // points (500 / 12); a colspan of 5 is about 208 points.
            PdfPTable tablename = new PdfPTable(12);
            tablename.setTotalWidth(500);
            tablename.setLockedWidth(true);
            tablename.setHorizontalAlignment(Element.ALIGN_CENTER);

            // Times fonts in black; bold 9-point is used for the item header and totals, plain
            // 9-point for item and padding rows.
            Font headersubinfo =FontFactory.getFont(FontFactory.TIMES_BOLD, 16, BaseColor.BLACK);
            Font headerinfo =FontFactory.getFont(FontFactory.TIMES_BOLD, 11, BaseColor.BLACK);

            Font footerinfo =FontFactory.getFont(FontFactory.TIMES_BOLD, 20, BaseColor.BLACK );
            Font singleinfo =FontFactory.getFont(FontFactory.TIMES, 10, BaseColor.BLACK );
            Font footinfo =FontFactory.getFont(FontFactory.TIMES_BOLD, 10, BaseColor.BLACK );
            Font pdticons =FontFactory.getFont(FontFactory.TIMES, 9, BaseColor.BLACK );
            Font boldnames =FontFactory.getFont(FontFactory.TIMES_BOLD, 9, BaseColor.BLACK );
            Font h2bolds =FontFactory.getFont(FontFactory.TIMES_BOLD, 14, BaseColor.BLACK );
            Font h2boldss =FontFactory.getFont(FontFactory.TIMES_BOLD, 12, BaseColor.BLACK );

            Font billtotal =FontFactory.getFont(FontFactory.TIMES, 10, BaseColor.BLACK );
            Font headersizeinfromid =FontFactory.getFont(FontFactory.TIMES_BOLD, 11, BaseColor.BLACK );

            /** add image**/
            Bitmap bmp = BitmapFactory.decodeStream(getAssets().open("kbvehicle.jpg"));
            // Each asset image goes through the same round trip: decode to an Android Bitmap,
            // re-encode as PNG into a byte array (the quality argument has no effect for PNG),
            // then wrap the bytes as an iText Image scaled to 50%.
            ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream1);
            Image img5 = Image.getInstance(stream1.toByteArray());
            img5.scalePercent(50f);
            // Row 1: two six-column image cells, 6 + 6 = 12.
            PdfPCell cellimg = new PdfPCell(img5);
            cellimg.setColspan(6);
            cellimg.setPadding(10);
            cellimg.setVerticalAlignment(Element.ALIGN_MIDDLE);
            cellimg.setBorder(Rectangle.NO_BORDER);
            tablename.addCell(cellimg);

            Bitmap bmp2 = BitmapFactory.decodeStream(getAssets().open("namelogo.png"));
            ByteArrayOutputStream stream3 = new ByteArrayOutputStream();
            bmp2.compress(Bitmap.CompressFormat.PNG, 100, stream3);
            Image img6 = Image.getInstance(stream3.toByteArray());
            img6.scalePercent(50f);
            PdfPCell cellimg2 = new PdfPCell(img6);
            cellimg2.setColspan(6);
            cellimg2.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellimg2.setBorder(Rectangle.NO_BORDER);
            tablename.addCell(cellimg2);


            // Row 2: the heading spans all 12 columns.
            PdfPCell cellheading = new PdfPCell(new Phrase("INVOICE", headersubinfo));
            cellheading.setColspan(12);
            cellheading.setPaddingBottom(5);
            cellheading.setBorder(Rectangle.NO_BORDER);
            cellheading.setHorizontalAlignment(Element.ALIGN_CENTER);
            tablename.addCell(cellheading);

            // Seller details sit in a one-column nested table so their lines stack inside a single
            // eight-column cell.
            PdfPTable innertablename = new PdfPTable(1);
            PdfPCell cellname = new PdfPCell(new Phrase("Agrocart", footerinfo));
            cellname.setBorder(Rectangle.NO_BORDER);
            cellname.setHorizontalAlignment(Element.ALIGN_LEFT);
            innertablename.addCell(cellname);

            PdfPCell cellabout = new PdfPCell(new Phrase("Bangalore", singleinfo));
            cellabout.setBorder(Rectangle.NO_BORDER);
            cellabout.setHorizontalAlignment(Element.ALIGN_LEFT);
            innertablename.addCell(cellabout);

            PdfPCell cellgst = new PdfPCell(new Phrase("GSTN:-", footinfo));
            cellgst.setBorder(Rectangle.NO_BORDER);
            cellgst.setHorizontalAlignment(Element.ALIGN_LEFT);
            innertablename.addCell(cellgst);



            PdfPCell cell4 = new PdfPCell(new Phrase("Mobile :9000000000", footinfo));
            cell4.setBorder(Rectangle.NO_BORDER);
            cell4.setHorizontalAlignment(Element.ALIGN_LEFT);
            innertablename.addCell(cell4);

            PdfPCell cell5 = new PdfPCell(new Phrase("Email id:support@agrocart.example, Website : www.agrocart.example", footinfo));
            cell5.setBorder(Rectangle.NO_BORDER);
            cell5.setPadding(5);
            cell5.setHorizontalAlignment(Element.ALIGN_LEFT);
            innertablename.addCell(cell5);

            PdfPCell cellinner = new PdfPCell(innertablename);
            cellinner.setPadding(0);
            cellinner.setColspan(8);
            // disableBorderSide(8) drops the right border (Rectangle.RIGHT is 8) and the blank
            // cell below drops its left border (4), so the two cells read as one box; together
            // they fill row 3 with 8 + 4 = 12.
            cellinner.disableBorderSide(8);
            tablename.addCell(cellinner);


            Bitmap bmp3 = BitmapFactory.decodeStream(getAssets().open("logomac.png"));
            ByteArrayOutputStream stream6 = new ByteArrayOutputStream();
            bmp3.compress(Bitmap.CompressFormat.PNG, 100, stream6);
            Image img7 = Image.getInstance(stream6.toByteArray());
            img7.scalePercent(50f);


            PdfPCell blank= new PdfPCell(new Phrase(""));
            blank.setColspan(4);
            blank.setPadding(10);
            blank.setVerticalAlignment(Element.ALIGN_MIDDLE);
            blank.disableBorderSide(4);
            tablename.addCell(blank);



            PdfPTable inntertablename2 = new PdfPTable(1);
            // Row 4 starts with buyer name and phone from the first buyer address entry in six
            // columns; an empty address list throws IndexOutOfBoundsException, which the outer
            // catch turns into the error toast.
            PdfPCell cellcustomer = new PdfPCell(new Phrase(invoicedata.getBuyerAddressDetails().get(0).getFullName(), footinfo));
            cellcustomer.setBorder(Rectangle.NO_BORDER);
            cellcustomer.setHorizontalAlignment(Element.ALIGN_LEFT);
            inntertablename2.addCell(cellcustomer);

            PdfPCell mobile = new PdfPCell(new Phrase("Mobile No : "+invoicedata.getBuyerAddressDetails().get(0).getPhonenumber(), singleinfo));
            mobile.setBorder(Rectangle.NO_BORDER);
            mobile.setHorizontalAlignment(Element.ALIGN_LEFT);
            inntertablename2.addCell(mobile);




            PdfPCell cellinner2 = new PdfPCell(inntertablename2);
            cellinner2.setPadding(0);
            cellinner2.setColspan(6);
            tablename.addCell(cellinner2);

            // Invoice number and date come from the first checkout record, stacked in a
            // three-column nested cell.
            PdfPTable inntertablename3 = new PdfPTable(1);
            PdfPCell invoice = new PdfPCell(new Phrase("Invoice No", singleinfo));
            invoice.setBorder(Rectangle.NO_BORDER);
            invoice.setHorizontalAlignment(Element.ALIGN_CENTER);
            inntertablename3.addCell(invoice);

            PdfPCell cellinvoiceno = new PdfPCell(new Phrase(invoicedata.getCheckoutProdDetails().get(0).getInvoiceNumber(), footinfo));
            cellinvoiceno.setBorder(Rectangle.NO_BORDER);
            cellinvoiceno.setHorizontalAlignment(Element.ALIGN_CENTER);
            inntertablename3.addCell(cellinvoiceno);

            PdfPCell invoicedate = new PdfPCell(new Phrase("Invoice Date", singleinfo));

            invoicedate.setBorder(Rectangle.NO_BORDER);
            invoicedate.setHorizontalAlignment(Element.ALIGN_CENTER);
            inntertablename3.addCell(invoicedate);

            PdfPCell cellinvoicedate = new PdfPCell(new Phrase(invoicedata.getCheckoutProdDetails().get(0).getInvoiceDate(), footinfo));
            cellinvoicedate.setBorder(Rectangle.NO_BORDER);
            cellinvoicedate.setHorizontalAlignment(Element.ALIGN_CENTER);
            inntertablename3.addCell(cellinvoicedate);

            PdfPCell cellinner3 = new PdfPCell(inntertablename3);
            cellinner3.setPadding(0);
            cellinner3.setColspan(3);
            tablename.addCell(cellinner3);

            // Closes row 4 with three columns of empty text, giving 6 + 3 + 3 = 12.
            PdfPTable inntertablename4 = new PdfPTable(1);
            PdfPCell status = new PdfPCell(new Phrase("", singleinfo));
            status.setBorder(Rectangle.NO_BORDER);
            status.setHorizontalAlignment(Element.ALIGN_CENTER);
            inntertablename4.addCell(status);

            PdfPCell invoicestatus = new PdfPCell(new Phrase("", footinfo));
            invoicestatus.setBorder(Rectangle.NO_BORDER);
            invoicestatus.setHorizontalAlignment(Element.ALIGN_CENTER);
            inntertablename4.addCell(invoicestatus);

            PdfPCell cellinner4 = new PdfPCell(inntertablename4);
            cellinner4.setPadding(0);
            cellinner4.setColspan(3);
            cellinner4.setVerticalAlignment(Element.ALIGN_MIDDLE);
            tablename.addCell(cellinner4);

            /** item table header **/

            PdfPCell itemno = new PdfPCell(new Phrase("S.No", boldnames));
            // Item header: S.No 1 + Item 5 + Qty 2 + Amount 2 + Total Amount 2 = 12, the split
            // every item, padding and spacer row below repeats.
            itemno.setHorizontalAlignment(Element.ALIGN_CENTER);
            itemno.setColspan(1);
            tablename.addCell(itemno);

            PdfPCell itemname = new PdfPCell(new Phrase("Item ", boldnames));
            itemname.setHorizontalAlignment(Element.ALIGN_CENTER);
            itemname.setColspan(5);
            tablename.addCell(itemname);

            PdfPCell qty = new PdfPCell(new Phrase("Qty", boldnames));
            qty.setHorizontalAlignment(Element.ALIGN_CENTER);
            qty.setColspan(2);
            tablename.addCell(qty);

            PdfPCell amount = new PdfPCell(new Phrase("Amount", boldnames));
            amount.setHorizontalAlignment(Element.ALIGN_CENTER);
            amount.setColspan(2);
            tablename.addCell(amount);

            PdfPCell totalamt = new PdfPCell(new Phrase("Total Amount", boldnames));
            totalamt.setHorizontalAlignment(Element.ALIGN_CENTER);
            totalamt.setColspan(2);
            tablename.addCell(totalamt);
            // count is the product list size of the first checkout record; itemcount is the
            // 1-based serial shown in the first column.
            int itemcount=0;
            int count =invoicedata.getCheckoutProdDetails().get(0).getProductDetails().size();
            for(int i=0; i<count; i++){
                itemcount=itemcount+1;

                PdfPCell itemno1 = new PdfPCell(new Phrase(String.valueOf(itemcount), pdticons));
                itemno1.setHorizontalAlignment(Element.ALIGN_CENTER);
                itemno1.setColspan(1);
                // setBorder replaces the whole border mask, so after the LEFT call these cells
                // keep only a left edge; item rows therefore show vertical rules without
                // horizontal lines.
                itemno1.setBorder(Rectangle.RIGHT);
                itemno1.setBorder(Rectangle.LEFT);
                tablename.addCell(itemno1);

                // Each item name carries the invoice number in parentheses, e.g. product "Seeds"
                // on invoice "INV7" reads "Seeds (INV7)".
                PdfPCell itemname1 = new PdfPCell(new Phrase(invoicedata.getCheckoutProdDetails().get(0).getProductDetails().get(i).getProdName() +" ("+invoicedata.getCheckoutProdDetails().get(0).getInvoiceNumber() + ")", pdticons));
                itemname1.setHorizontalAlignment(Element.ALIGN_LEFT);
                itemname1.setColspan(5);
                itemname1.setBorder(Rectangle.RIGHT);
                itemname1.setBorder(Rectangle.LEFT);
                tablename.addCell(itemname1);

                // Quantity and unit price are printed exactly as the response strings hold them.
                PdfPCell qty1 = new PdfPCell(new Phrase(invoicedata.getCheckoutProdDetails().get(0).getProductDetails().get(i).getProductQuantity(), pdticons));
                qty1.setHorizontalAlignment(Element.ALIGN_CENTER);
                qty1.setColspan(2);
                qty1.setBorder(Rectangle.RIGHT);
                qty1.setBorder(Rectangle.LEFT);
                tablename.addCell(qty1);

                PdfPCell amount1 = new PdfPCell(new Phrase( invoicedata.getCheckoutProdDetails().get(0).getProductDetails().get(i).getProductActualPrice(), pdticons));
                amount1.setHorizontalAlignment(Element.ALIGN_CENTER);
                amount1.setColspan(2);
                amount1.setBorder(Rectangle.RIGHT);
                amount1.setBorder(Rectangle.LEFT);
                tablename.addCell(amount1);

                // The subtotal string must parse as a whole number: "250" prints as 250, while
                // "250.00" or an empty string throws NumberFormatException, which the outer catch
                // turns into the error toast with no PDF.
                int cal= Integer.parseInt(invoicedata.getCheckoutProdDetails().get(0).getProductDetails().get(i).getProductSubtotal());

                PdfPCell finalamt = new PdfPCell(new Phrase(String.valueOf(cal), pdticons));
                finalamt.setHorizontalAlignment(Element.ALIGN_CENTER);
                finalamt.setColspan(2);
                // Removing bottom (2) and top (1) keeps left and right borders, so the last column
                // also draws the table's right edge.
                finalamt.disableBorderSide(2);
                finalamt.disableBorderSide(1);
                tablename.addCell(finalamt);
            }

            // pad the item table with empty rows up to a fixed height
            int padding =8-count;
            // padding = 8 - count and the loop runs padding + 1 times, so items plus padding rows
            // total 9 whenever count is 8 or less: count 3 gives padding 5 and six blank rows,
            // count 8 gives one. With more than 8 items padding is negative and no blank rows are
            // added.
            for(int i=0; i<=padding; i++){
                // The last padding row uses empty phrases and earlier ones use runs of spaces;
                // every row keeps the 1/5/2/2/2 column split.
                if (i==padding){
                    PdfPCell itemno1 = new PdfPCell(new Phrase("", pdticons));
                    itemno1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    itemno1.setColspan(1);
                    itemno1.setBorder(Rectangle.RIGHT);
                    itemno1.setBorder(Rectangle.LEFT);
                    tablename.addCell(itemno1);

                    PdfPCell itemname1 = new PdfPCell(new Phrase("", pdticons));
                    itemname1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    itemname1.setColspan(5);
                    itemname1.setBorder(Rectangle.RIGHT);
                    itemname1.setBorder(Rectangle.LEFT);
                    tablename.addCell(itemname1);

                    PdfPCell qty1 = new PdfPCell(new Phrase("", pdticons));
                    qty1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty1.setColspan(2);
                    qty1.setBorder(Rectangle.RIGHT);
                    qty1.setBorder(Rectangle.LEFT);
                    tablename.addCell(qty1);

                    PdfPCell amount1 = new PdfPCell(new Phrase("", pdticons));
                    amount1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    amount1.setColspan(2);
                    amount1.setBorder(Rectangle.RIGHT);
                    amount1.setBorder(Rectangle.LEFT);
                    tablename.addCell(amount1);

                    PdfPCell finalamt = new PdfPCell(new Phrase("", pdticons));
                    finalamt.setHorizontalAlignment(Element.ALIGN_CENTER);
                    finalamt.setColspan(2);
                    finalamt.disableBorderSide(2);
                    finalamt.disableBorderSide(1);
                    tablename.addCell(finalamt);



                }
                else {


                    PdfPCell itemno1 = new PdfPCell(new Phrase("  ", pdticons));
                    itemno1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    itemno1.setColspan(1);
                    itemno1.setBorder(Rectangle.RIGHT);
                    itemno1.setBorder(Rectangle.LEFT);
                    tablename.addCell(itemno1);

                    PdfPCell itemname1 = new PdfPCell(new Phrase("                                                  ", pdticons));
                    itemname1.setHorizontalAlignment(Element.ALIGN_RIGHT);
                    itemname1.setColspan(5);
                    itemname1.setBorder(Rectangle.RIGHT);
                    itemname1.setBorder(Rectangle.LEFT);
                    tablename.addCell(itemname1);

                    PdfPCell qty1 = new PdfPCell(new Phrase("    ", pdticons));
                    qty1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    qty1.setColspan(2);
                    qty1.setBorder(Rectangle.RIGHT);
                    qty1.setBorder(Rectangle.LEFT);
                    tablename.addCell(qty1);

                    PdfPCell amount1 = new PdfPCell(new Phrase("  ", pdticons));
                    amount1.setHorizontalAlignment(Element.ALIGN_CENTER);
                    amount1.setColspan(2);
                    // Only LEFT is set here, which matches what the other cells keep after their
                    // two setBorder calls.
                    amount1.setBorder(Rectangle.LEFT);
                    tablename.addCell(amount1);

                    PdfPCell finalamt = new PdfPCell(new Phrase("   ", pdticons));
                    finalamt.setHorizontalAlignment(Element.ALIGN_CENTER);
                    finalamt.setColspan(2);
                    finalamt.disableBorderSide(2);
                    finalamt.disableBorderSide(1);
                    tablename.addCell(finalamt);

                }





            }

            // One more spacer row of five empty cells after the padding, again totalling 12
            // columns.
            PdfPCell space = new PdfPCell(new Phrase(""));
                space.setHorizontalAlignment(Element.ALIGN_CENTER);
                space.setColspan(1);
                space.setBorder(Rectangle.RIGHT);
                space.setBorder(Rectangle.LEFT);
                tablename.addCell(space);

                PdfPCell space2 = new PdfPCell(new Phrase(""));
                space2.setHorizontalAlignment(Element.ALIGN_CENTER);
                space2.setColspan(5);
                space2.setBorder(Rectangle.RIGHT);
                space2.setBorder(Rectangle.LEFT);
                tablename.addCell(space2);

                PdfPCell space3 = new PdfPCell(new Phrase("", pdticons));
                space3.setHorizontalAlignment(Element.ALIGN_CENTER);
                space3.setColspan(2);
                space3.setBorder(Rectangle.RIGHT);
                space3.setBorder(Rectangle.LEFT);
                tablename.addCell(space3);

                PdfPCell space4 = new PdfPCell(new Phrase("", pdticons));
                space4.setBorder(Rectangle.RIGHT);
                space4.setBorder(Rectangle.LEFT);
                space4.setHorizontalAlignment(Element.ALIGN_CENTER);
                space4.setColspan(2);
                tablename.addCell(space4);

                PdfPCell space5 = new PdfPCell(new Phrase("", pdticons));
                space5.setHorizontalAlignment(Element.ALIGN_CENTER);
                space5.setColspan(2);
                space5.disableBorderSide(2);
                space5.disableBorderSide(1);
                tablename.addCell(space5);



            // Totals row: an eight-column "Total" label, an empty two-column cell, and the grand
            // total in the last two columns.
            PdfPCell totalinvoiceamt = new PdfPCell(new Phrase("Total", h2bolds));
            totalinvoiceamt.setHorizontalAlignment(Element.ALIGN_CENTER);
            totalinvoiceamt.setColspan(8);
            tablename.addCell(totalinvoiceamt);

            PdfPCell totalgst = new PdfPCell(new Phrase("", boldnames));
            totalgst.setHorizontalAlignment(Element.ALIGN_CENTER);
            totalgst.setColspan(2);
            tablename.addCell(totalgst);

            // String.valueOf prints the grand total whatever type the response holds it in; the
            // same value appears again in the Grand Total row.
            PdfPCell totaltax = new PdfPCell(new Phrase(String.valueOf(invoicedata.getCheckoutProdDetails().get(0).getProdGrandTotal()), boldnames));
            totaltax.setHorizontalAlignment(Element.ALIGN_CENTER);
            totaltax.setColspan(2);
            tablename.addCell(totaltax);

            // Discount row: an empty eight-column cell with only a left border, the label without
            // borders, and a fixed "0" with only a right border, 8 + 2 + 2 = 12.
            PdfPCell pooja = new PdfPCell(new Phrase("", boldnames));
            pooja.setHorizontalAlignment(Element.ALIGN_LEFT);
            pooja.setColspan(8);
            pooja.setBorder(Rectangle.LEFT);
            tablename.addCell(pooja);


            PdfPCell discount = new PdfPCell(new Phrase("Discount", h2boldss));
            discount.setHorizontalAlignment(Element.ALIGN_RIGHT);
            discount.setBorder(Rectangle.NO_BORDER);
            discount.setColspan(2);
            tablename.addCell(discount);



            PdfPCell total = new PdfPCell(new Phrase("0", h2boldss));
            total.setHorizontalAlignment(Element.ALIGN_RIGHT);
            total.setBorder(Rectangle.RIGHT);
            total.setColspan(2);
            tablename.addCell(total);

            // Grand total row: the empty eight-column cell loses its top border (1) so it joins
            // the discount row above.
            PdfPCell tax = new PdfPCell(new Phrase("", boldnames));
            tax.setHorizontalAlignment(Element.ALIGN_LEFT);
            tax.setColspan(8);
            tax.disableBorderSide(1);
            tablename.addCell(tax);

            PdfPCell grandamt = new PdfPCell(new Phrase("Grand Total", h2boldss));
            grandamt.setHorizontalAlignment(Element.ALIGN_RIGHT);
            grandamt.setColspan(2);
            // setBorder(BOTTOM) leaves only the bottom edge; disabling the left side (4)
            // afterwards changes nothing visible.
            grandamt.setBorder(Rectangle.BOTTOM);
            grandamt.disableBorderSide(4);
            tablename.addCell(grandamt);

            PdfPCell grand = new PdfPCell(new Phrase(String.valueOf(invoicedata.getCheckoutProdDetails().get(0).getProdGrandTotal()), h2boldss));
            grand.setHorizontalAlignment(Element.ALIGN_RIGHT);
            // Dropping top (1) and left (4) keeps right and bottom, closing the table's
            // lower-right corner.
            grand.disableBorderSide(1);
            grand.disableBorderSide(4);
            grand.setColspan(2);
            tablename.addCell(grand);


            // Bottom banner image, scaled to 70%, spanning all 12 columns as the last row.
            Bitmap blogo = BitmapFactory.decodeStream(getAssets().open("label_bottom.png"));
            ByteArrayOutputStream bstream = new ByteArrayOutputStream();
            blogo.compress(Bitmap.CompressFormat.PNG, 100, bstream);
            Image bimg = Image.getInstance(bstream.toByteArray());
            bimg.scalePercent(70f);
            PdfPCell bcellimg = new PdfPCell(bimg);
            bcellimg.setPadding(0);
            bcellimg.setPaddingTop(5);
            bcellimg.setColspan(12);
            bcellimg.setHorizontalAlignment(Element.ALIGN_CENTER);
            bcellimg.setBorder(Rectangle.NO_BORDER);
            tablename.addCell(bcellimg);


            // The table is added once, after every row is built; iText splits it across pages if
            // it does not fit, and the watermark event runs for each page.
            document.add(tablename);

            // close() ends the last page, which fires the watermark for it, and finishes writing
            // the file.
            document.close();

        } catch (Exception e) {
            // Catches everything from layout, asset loading, number parsing and file writing; the
            // return keeps the viewer from opening an unfinished file.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Something Error", Toast.LENGTH_SHORT).show();
            return;
        }

        // FileProvider.getUriForFile needs a provider declared with authority package name +
        // ".provider" whose paths cover pdfFile, and throws IllegalArgumentException otherwise.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", pdfFile);

        // Open the generated invoice in the bill viewer
        Intent i = new Intent(OrderdetailsActivity.this, ViewBillActivity.class);
        // The content URI is passed as a string under "path" for ViewBillActivity to read back.
        i.putExtra("path", String.valueOf(uri));

        try {
            // ActivityNotFoundException is caught so a missing target shows a toast instead of
            // ending the activity.
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(OrderdetailsActivity.this, "No Application available to viewPDF", Toast.LENGTH_SHORT).show();
        }
    }

    /* Checks if external storage is mounted read-only */
    private static boolean isExternalStorageReadOnly() {
        // True only for MEDIA_MOUNTED_READ_ONLY; every other state, including unmounted, counts as
        // not read-only.
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is mounted */
    private static boolean isExternalStorageAvailable() {
        // True only for MEDIA_MOUNTED, the state that allows both reading and writing.
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    // Draws a background watermark image on each page
    public class WatermarkPageEvent extends PdfPageEventHelper {

        Font FONT = new Font(Font.FontFamily.HELVETICA, 45, Font.BOLD, new GrayColor(0.85f));

        @Override
        public void onEndPage(PdfWriter writer, Document document) {

            // The page size supplies the watermark's dimensions; width and height become the scale
            // factors of the image transform below.
            float width = document.getPageSize().getWidth();
            float height = document.getPageSize().getHeight();
            try {
                // The asset is decoded and re-encoded on every page end, so each page costs one
                // decode and one PNG encode.
                Bitmap bmp = BitmapFactory.decodeStream(getAssets().open("kb.jpg"));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Image img2 = Image.getInstance(stream.toByteArray());


                // The matrix (width, 0, 0, height, 0, 0) stretches the image over the whole page
                // from the bottom-left origin, and getDirectContentUnder paints it beneath the
                // table so text stays on top.
                writer.getDirectContentUnder().addImage(img2, width, 0, 0, height, 0, 0);
            } catch (IOException e) {
                // Failures are only printed; the page is still written, just without its
                // background.
                e.printStackTrace();
            } catch (BadElementException e) {
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();

            }
        }
    }

    private BaseFont bfBold;

    /**
     * Loads a non-embedded Helvetica Bold base font with CP1252 encoding into bfBold; on
     * DocumentException or IOException the trace is printed and bfBold keeps its previous value.
     */
    private void initializeFonts() {
        try {
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, BaseFont.NOT_EMBEDDED);
        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

}
