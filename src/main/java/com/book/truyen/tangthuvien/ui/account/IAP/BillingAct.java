/*
 * Lists in-app products from the billing library and sells them one at a time. initData builds the
 * adapter over the shared items list, then connects the BillingClient. When setup finishes, three
 * SKUs are queried and each returned SkuDetails becomes a row. A tap starts the purchase flow;
 * finished purchases come back through the PurchasesUpdatedListener, are consumed, and each
 * consumed token is posted to the app's API, whose message is shown in a toast.
 */
package com.book.truyen.tangthuvien.ui.account.IAP;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.models.api.BaseOPO;

import app.ui.account.iap.IapAdapter;
import app.ui.account.iap.IapProduct;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillingAct extends BaseActivity {
  @BindView(R.id.rvItem)
  public RecyclerView rvItem;
  public IapAdapter adapter;
  public List<IapProduct> items = new ArrayList<>();
  /**
   * Product ids sent in the SKU query; details come back only for ids the store knows, so there is
   * one row per known id, up to three.
   */
  public static String skuPrice1 = "com.tangthuvien.price1";
  public static String skuPrice2 = "com.tangthuvien.price2";
  public static String skuPrice3 = "com.tangthuvien.price3";

  public IapProduct selectedItem;

  /**
   * Built and connected in setupBillingClient; query, purchase and consume calls all go through
   * it.
   */
  public BillingClient billingClient;

  @Override public int getLayoutId() {
    return R.layout.activity_iap;
  }

  @Override public void initView() {
  }

  @Override public void initData() {
    setToolbarTitle("Thanh toán qua IAP");

    // The adapter gets the same list object that onSkuDetailsResponse later appends to.
    adapter = new IapAdapter(this, items);

    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    rvItem.setLayoutManager(linearLayoutManager);
    rvItem.setAdapter(adapter);

    adapter.setOnItemClickListener(new IapAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        IapProduct item = items.get(position);
        selectedItem = item;

        launchBillingFlow(item.getSkuDetails());
      }
    });

    // Called last so the adapter and click listener exist before any SKU result can arrive.
    setupBillingClient();
  }

  @Override public void setupListeners() {
  }

  public final void setupBillingClient() {
    BillingClient.Builder builder = BillingClient.newBuilder(this);

    builder.enablePendingPurchases();

    builder.setListener(new PurchasesUpdatedListener() {
      @Override public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Code 0 is the library's OK result; cancellations, errors and a null list are ignored,
        // and every purchase in a successful batch is consumed.
        if (billingResult.getResponseCode() == 0 && list != null) {
          for (Purchase purchase : list) {
            consumePurchase(purchase);
          }
        }
      }
    });

    billingClient = builder.build();

    // once connected, load the product list
    billingClient.startConnection(new BillingClientStateListener() {
      @Override public void onBillingSetupFinished(BillingResult billingResult) {
        // The query runs whatever the setup result code is.
        querySkuDetails();
      }

      @Override public void onBillingServiceDisconnected() {

      }
    });
  }

  public void consumePurchase(final Purchase prchs) {
    ConsumeParams.Builder builder = ConsumeParams.newBuilder();
    builder.setPurchaseToken(prchs.getPurchaseToken());
    ConsumeParams params = builder.build();
    // Consuming lets the same product be bought again; only an OK consume result reaches the
    // server, with the consumed token and the purchase's SKU as the receipt argument.
    billingClient.consumeAsync(params, (billingResult, outToken) -> {
      if (billingResult.getResponseCode() == 0) {
        // success
        sendPurchaseToServer(outToken, prchs.getSku());
      }
    });
  }

  public final void sendPurchaseToServer(String outToken, String receipt) {
    // A null body shows nothing; a network failure shows a fixed support message.
    ApplicationTVV.getInstance().getApi().verifyPurchase(outToken, receipt).enqueue(new Callback<BaseOPO>() {
      @Override public void onResponse(Call<BaseOPO> call, Response<BaseOPO> response) {
        BaseOPO opo = response.body();
        if (opo == null) {
          return;
        }
        Toast.makeText(BillingAct.this, opo.getMessage(), Toast.LENGTH_LONG).show();

      }

      @Override public void onFailure(Call<BaseOPO> call, Throwable t) {
        Toast.makeText(BillingAct.this,
            "Thất bại. Hãy liên hệ admin để được hỗ trợ.",
            Toast.LENGTH_LONG).show();
      }
    });
  }

  public final void launchBillingFlow(SkuDetails skuDetails) {
    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
    builder.setSkuDetails(skuDetails);
    BillingFlowParams params = builder.build();
    // This code only tells whether the store screen opened; the purchase outcome arrives later in
    // onPurchasesUpdated.
    int responseCode = billingClient.launchBillingFlow(this, params).getResponseCode();
    String debugMessage = "purchase code: " + responseCode;
  }

  public final void querySkuDetails() {
    List<String> skuList = new ArrayList<>();
    skuList.add(skuPrice1);
    skuList.add(skuPrice2);
    skuList.add(skuPrice3);

    SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
    builder.setSkusList(skuList);
    // "inapp" asks for one-time products, not subscriptions.
    builder.setType("inapp");
    SkuDetailsParams params = builder.build();
    billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
      onSkuDetailsResponse(billingResult, skuDetailsList);
    });
  }

  /**
   * Wraps each SkuDetails in an IapProduct holding the details, title, price and SKU, appends it
   * to items without clearing, then refreshes the adapter. For example, if only price1 and price3
   * are known, two rows appear in returned order; a null list adds none.
   */
  private void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

    if (skuDetailsList != null) {
      for (SkuDetails skuDetails : skuDetailsList) {
        String sku = skuDetails.getSku();
        String price = skuDetails.getPrice();

        IapProduct iapProduct = new IapProduct();
        iapProduct.setSkuDetails(skuDetails);
        iapProduct.setName(skuDetails.getTitle());
        iapProduct.setPrice(skuDetails.getPrice());
        iapProduct.setSku(skuDetails.getSku());

        this.items.add(iapProduct);
      }

      adapter.setItems(items);
    }

  }
}
