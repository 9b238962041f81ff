/*
 * Declares the Retrofit service for the app's backend: each method maps to a path under Base_Url
 * and returns a Call that callers run with enqueue or execute. Most endpoints use POST with form
 * fields, and each String argument is sent under the key named in its @Field. A few use GET with
 * no parameters, and the order-id request sends a whole request object as the body. Callers build
 * a Retrofit instance with this base URL and a Gson converter, then call create on this interface,
 * as the registration fragment does for the email and mobile checks.
 */
package com.renrilio.kisanbandi.Rest;

import com.renrilio.kisanbandi.module.Request.OrderidRequest;
import com.renrilio.kisanbandi.module.Resbonse.AddCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.AllProductModule;
import com.renrilio.kisanbandi.module.Resbonse.BuyerProfileResponse;
import com.renrilio.kisanbandi.module.Resbonse.CategoryResbonse;
import com.renrilio.kisanbandi.module.Resbonse.CheckoutResponse;
import com.renrilio.kisanbandi.module.Resbonse.CheckoutpayResponse;
import com.renrilio.kisanbandi.module.Resbonse.DeleteCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.DistrictResbonse;
import com.renrilio.kisanbandi.module.Resbonse.EmailResbonse;
import com.renrilio.kisanbandi.module.Resbonse.InduvidualProductResbonse;
import com.renrilio.kisanbandi.module.Resbonse.InsertCartResbonse;
import com.renrilio.kisanbandi.module.Resbonse.InvoicedataResponse;
import com.renrilio.kisanbandi.module.Resbonse.LoginResbonse;
import com.renrilio.kisanbandi.module.Resbonse.MobileResbonse;
import com.renrilio.kisanbandi.module.Resbonse.MpinForgetResponse;
import com.renrilio.kisanbandi.module.Resbonse.NotificationlistResponse;
import com.renrilio.kisanbandi.module.Resbonse.OrderdetailsResponse;
import com.renrilio.kisanbandi.module.Resbonse.OrderdetailviewResponse;
import com.renrilio.kisanbandi.module.Resbonse.OrderidResponse;
import com.renrilio.kisanbandi.module.Resbonse.OrderslistResponse;
import com.renrilio.kisanbandi.module.Resbonse.PlaceorderResponse;
import com.renrilio.kisanbandi.module.Resbonse.RegisterResbonse;
import com.renrilio.kisanbandi.module.Resbonse.SameProductListResbonse;
import com.renrilio.kisanbandi.module.Resbonse.StateResbonse;
import com.renrilio.kisanbandi.module.Resbonse.StatusResponse;
import com.renrilio.kisanbandi.module.Resbonse.VersioncontrolResponse;
import com.renrilio.kisanbandi.module.Resbonse.ViewProductResponse;
import com.renrilio.kisanbandi.module.Resbonse.WishlistResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Api {
    /**
     * Each relative path below, written without a leading slash, is resolved against this URL, so
     * "getproducts" becomes a request under the /api/ directory; Retrofit needs a base URL that
     * ends in a slash for this resolution.
     */
    String Base_Url = "https://www.agrimart.example/api/";

    @FormUrlEncoded
    @POST("inserttocart")
    Call<InsertCartResbonse> inserttocart(@Field("lat")String lat,
                               @Field("lang")String lang,
                               @Field("session_id")String session_id,
                               @Field("prod_id")String prod_id,
                               @Field("prod_quantity")String prod_quantity,
                               @Field("prod_price")String prod_price,
                               @Field("seller_id")String seller_id,
                               @Field("datafrom")String datafrom);
    
    /**
     * Lists products for the given lat and lang pair and session.
     */
    @FormUrlEncoded
    @POST("getproducts")
    Call<AllProductModule> getallProduct(@Field("lat")String lat,
                                               @Field("lang")String lang,
                                               @Field("session_id")String session_id);

    /**
     * Fetches one product by both its id and its code, together with the lat and lang pair.
     */
    @FormUrlEncoded
    @POST("getproductdetails")
    Call<InduvidualProductResbonse> getProduct(@Field("lat")String lat,
                                         @Field("lang")String lang,
                                         @Field("prod_id")String prod_id,
                                         @Field("prod_code")String prod_code);

    /**
     * Despite the method name, this posts only the session id and returns the current cart
     * contents.
     */
    @FormUrlEncoded
    @POST("getCartDetails")
    Call<AddCartResbonse> addcart(@Field("session_id")String session_id);

    /**
     * Changes the quantity of one cart row, identified by cart_id together with the user and
     * product ids.
     */
    @FormUrlEncoded
    @POST("cartQuantityUpdate")
    Call<StatusResponse> updatecartquantity(@Field("user_id")String user_id, @Field("prod_id")String prod_id, @Field("prod_quantity")String prod_quantity, @Field("cart_id")String cart_id);

    @FormUrlEncoded
    @POST("deleteCartItems")
    Call<DeleteCartResbonse> deletecart(@Field("cart_id")String cart_id);

    /**
     * Login sends the credentials as form fields together with datafrom and the current session
     * id.
     */
    @FormUrlEncoded
    @POST("checklogin")
    Call<LoginResbonse> getlogin (@Field("email")String email,
                                 @Field("password")String password,
                                 @Field("datafrom")String datafrom,
                                 @Field("session_id")String session_id);

    @FormUrlEncoded
    @POST("notificationList")
    Call<NotificationlistResponse> getnotificationlist(@Field("user_id")String user_id);

    @FormUrlEncoded
    @POST("chekoutConfirmedInvoiceDetails")
    Call<CheckoutpayResponse> getallcheckoutpay(@Field("session_id")String session_id);

    /**
     * Registers a push token for a user along with a type and a device id.
     */
    @FormUrlEncoded
    @POST("buyerFcmToken")
    Call<StatusResponse> addfcmtoken(@Field("user_id")String user_id,@Field("fcm_token")String fcm_token,@Field("type")String type,@Field("device_id")String device_id);

    /**
     * Checkout is a sequence of calls: proceedToCheckout moves a cart row, then the checkout
     * products and invoice calls read it back by session, and removeCheckoutProduct drops one row.
     */
    @FormUrlEncoded
    @POST("proceedToCheckout")
    Call<StatusResponse> proceedtocheckout(@Field("cart_id")String cart_id);

    @FormUrlEncoded
    @POST("getCheckoutProducts")
    Call<CheckoutResponse> getcheckoutproducts(@Field("session_id")String session_id);

    @FormUrlEncoded
    @POST("removeCheckoutProduct")
    Call<StatusResponse> removecheckout(@Field("session_id")String session_id, @Field("checkout_id")String checkout_id);

    /**
     * Places an order from the checkout entry with the payment identifiers and the amounts; every
     * amount and quantity travels as a String.
     */
    @FormUrlEncoded
    @POST("buyerPlaceOrder")
    Call<PlaceorderResponse> orderplace(@Field("user_id")String user_id,
                                        @Field("payment_id")String payment_id,
                                        @Field("receipt_id")String receipt_id,
                                        @Field("payment_status")String payment_status,
                                        @Field("payment_mode")String payment_mode,
                                        @Field("merchant")String merchant,
                                        @Field("checkout_id")String checkout_id,
                                        @Field("shipping_amount")String shipping_amount,
                                        @Field("tax_amount")String tax_amount,
                                        @Field("actual_amount")String actual_amount,
                                        @Field("product_quantity")String product_quantity,
                                        @Field("total_amount")String total_amount);

    /**
     * Not form encoded: the OrderidRequest object is serialised by the converter set on the
     * Retrofit instance, which is Gson in the shown caller.
     */
    @POST("orders")
    Call<OrderidResponse> getorderid(@Body OrderidRequest orderidRequest);

    /**
     * A POST with no parameters or body.
     */
    @POST("orderslist")
    Call<OrderslistResponse> getorderslist();


    @FormUrlEncoded
    @POST("buyerOrderDetails")
    Call<OrderdetailviewResponse> getdetailsoforder(@Field("user_id")String user_id,
                                                    @Field("order_product_id")String order_product_id);

    /**
     * States take no parameters; getdistricts then uses a chosen state id to fetch that state's
     * districts.
     */
    @GET("getstatedetail")
    Call<StateResbonse> getState();

    @FormUrlEncoded
    @POST("getdistricts")
    Call<DistrictResbonse> getdistricts(@Field("state_id")String state);

    /**
     * Full buyer registration: the account fields, the home address and a second set of delivery_
     * address fields, sent in one form. Every value is a String, including the ids and the
     * pincode.
     */
    @FormUrlEncoded
    @POST("InsertBuyerRegistration")
    Call<RegisterResbonse> getregister(@Field("full_name")String full_name,
                                      @Field("email")String email,
                                      @Field("password")String password,
                                      @Field("phonenumber")String phonenumber,
                                      @Field("address")String address,
                                      @Field("street_name")String street_name,
                                      @Field("building_name")String building_name,
                                      @Field("landmark")String landmark,
                                      @Field("state_id")String state_id,
                                      @Field("district_id")String district_id,
                                      @Field("country_id")String country_id,
                                      @Field("pincode")String pincode,
                                      @Field("lat")String lat,
                                      @Field("lang")String lang,
                                      @Field("device_id")String device_id,
                                      @Field("datafrom")String datafrom,
                                      @Field("delivery_address_type")String delivery_address_type,
                                      @Field("delivery_address")String delivery_address,
                                      @Field("delivery_street_name")String delivery_street_name,
                                      @Field("delivery_building_name")String delivery_building_name,
                                      @Field("delivery_landmark")String delivery_landmark,
                                      @Field("delivery_state_id")String delivery_state_id,
                                      @Field("delivery_district_id")String delivery_district_id,
                                      @Field("delivery_country_id")String delivery_country_id,
                                      @Field("delivery_pincode")String delivery_pincode);

    /**
     * The static headers are added to this request alongside any set on the client.
     */
    @GET("getcategory")
    @Headers({"Accept:application/json","Content-Type:application/json;"})
    Call<CategoryResbonse> getcategory();

    /**
     * Posts an id and a type to the generic "update" path.
     */
    @FormUrlEncoded
    @POST("update")
    Call<StatusResponse> orderplaces(@Field("id")String id,@Field("type")String type);

    /**
     * Fetches products for one subcategory id, together with the lat and lang pair.
     */
    @FormUrlEncoded
    @POST("ap_getproduct")
    Call<SameProductListResbonse> getlist(@Field("lat")String lat,
                                          @Field("lang")String lang,
                                          @Field("subc_id")String subc_id);

    /**
     * Both availability checks post a single value and return a response whose status and msg the
     * registration fragment reads.
     */
    @FormUrlEncoded
    @POST("checkemailavaliable")
    Call<EmailResbonse> getEmail(@Field("email")String email);

    @FormUrlEncoded
    @POST("checkmobileavaliable")
    Call<MobileResbonse> getMobile(@Field("mobile")String mobileno);

    /**
     * Invoice for the current checkout is looked up by session, while getinvoice further below
     * looks up a placed order by user and order id.
     */
    @FormUrlEncoded
    @POST("checkoutInvoiceDetails")
    Call<InvoicedataResponse> getinvoicebill(@Field("session_id")String session_id);
    /**
     * Past and current orders share one response type and differ only in the path.
     */
    @FormUrlEncoded
    @POST("pastOrderDetails")
    Call<OrderdetailsResponse> getpastorderdetails(@Field("user_id")String user_id);

    @FormUrlEncoded
    @POST("currentOrderDetails")
    Call<OrderdetailsResponse> getorderdetails(@Field("user_id")String user_id);
    @FormUrlEncoded
    @POST("buyerInvoiceDetails")
    Call<InvoicedataResponse> getinvoice(@Field("user_id")String user_id, @Field("order_id")String order_id);


    /**
     * Stores a rating and a comment against an order; the rating is sent as a String.
     */
    @FormUrlEncoded
    @POST("insertDeliveryRating")
    Call<StatusResponse> addratingfordelivery(@Field("order_id")String order_id, @Field("rating")String rating, @Field("comment")String comment);

    /**
     * A GET with no parameters that returns the version control data.
     */
    @GET("getBuyerVersionControl")
    Call<VersioncontrolResponse> getversioncontrol();

    /**
     * The wishlist calls are keyed by user_id; an add takes a product id, while a removal takes
     * the wishlist row id returned by the list call.
     */
    @FormUrlEncoded
    @POST("addtowishlist")
    Call<StatusResponse> addtowishlist(@Field("user_id")String user_id, @Field("product_id")String product_id);

    @FormUrlEncoded
    @POST("getwishlistProductList")
    Call<WishlistResponse> getwishlistdata(@Field("user_id")String user_id);

    @FormUrlEncoded
    @POST("removeWishlistProduct")
    Call<StatusResponse> removewishlist(@Field("user_id")String user_id, @Field("wishlist_id")String wishlist_id);

    /**
     * Records a buy-later request with a product name, a description and a date string, all sent
     * as the server receives them.
     */
    @FormUrlEncoded
    @POST("buyLaterRequest")
    Call<StatusResponse> addbuylater(@Field("user_id")String user_id, @Field("product_name")String product_name,@Field("description")String description, @Field("date")String date);

    /**
     * The MPIN reset sends the new MPIN together with an OTP value; forgetBuyerAppMpin takes only
     * the user id.
     */
    @FormUrlEncoded
    @POST("resetBuyerAppMpin")
    Call<StatusResponse> resetbuyermpin(@Field("user_id")String user_id, @Field("user_mpin")String user_mpin, @Field("otp_value")String otp_value);

    @FormUrlEncoded
    @POST("forgetBuyerAppMpin")
    Call<MpinForgetResponse> forgetmpinbuyerreq(@Field("user_id")String user_id);

    /**
     * Links a saved buyer address to the user's order by the address id.
     */
    @FormUrlEncoded
    @POST("updateOrderAddress")
    Call<StatusResponse> assignaddress(@Field("user_id")String user_id, @Field("buyers_address_id")String buyers_address_id);

    @FormUrlEncoded
    @POST("buyerProfileDetails")
    Call<BuyerProfileResponse> getprofileDetails(@Field("user_id")String user_id);

    /**
     * Product details for a signed-in user are keyed by user and product id, unlike
     * getproductdetails above, which uses location plus the product id and code.
     */
    @FormUrlEncoded
    @POST("buyerProductDetails")
    Call<ViewProductResponse> getproductdetails(@Field("user_id")String user_id, @Field("prod_id")String prod_id);

}
