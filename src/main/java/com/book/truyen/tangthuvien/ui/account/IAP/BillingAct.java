package com.book.truyen.tangthuvien.ui.account.IAP;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.book.truyen.tangthuvien.ApplicationTVV;
import com.book.truyen.tangthuvien.R;
import com.book.truyen.tangthuvien.base.BaseActivity;
import com.book.truyen.tangthuvien.models.api.BaseOPO;

import h.a.a.a.b;
import h.a.a.a.d_2;
import h.a.a.a.e_2;
import h.a.a.a.f_2;
import h.a.a.a.g_2;
import h.a.a.a.j_2;
import h.a.a.a.k_2;

import app.ui.account.iap.IapAdapter;
import app.ui.account.iap.IapProduct;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists three in-app products and starts a purchase on tap. Each completed purchase is consumed
 * before it is reported to the server.
 */
public class BillingAct extends BaseActivity {
  @BindView(R.id.rvItem)
  public RecyclerView rvItem;
  public IapAdapter adapter;
  public List<IapProduct> items = new ArrayList<>();
  /**
   * These three ids are the only products queried.
   */
  public static String skuPrice1 = "com.tangthuvien.price1";
  public static String skuPrice2 = "com.tangthuvien.price2";
  public static String skuPrice3 = "com.tangthuvien.price3";

  public IapProduct selectedItem;

  public b billingClient;

  @Override public int getLayoutId() {
    return R.layout.activity_iap;
  }

  @Override public void initView() {
  }

  @Override public void initData() {
    setToolbarTitle("Thanh toán qua IAP");

    adapter = new IapAdapter(this, items);

    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    rvItem.setLayoutManager(linearLayoutManager);
    rvItem.setAdapter(adapter);

    adapter.setOnItemClickListener(new IapAdapter.OnItemClickListener() {
      @Override public void onItemClick(int position) {
        // position indexes items, which grows only in onSkuDetailsResponse.
        IapProduct item = items.get(position);
        selectedItem = item;

        launchBillingFlow(item.getSkuDetails());
      }
    });

    setupBillingClient();
  }

  @Override public void setupListeners() {
  }

  public final void setupBillingClient() {
    b.a builder = b.c(this);

    builder.b();

    builder.c(new j_2() {
      @Override public void a(f_2 billingResult, List<Purchase> list) {
        // Purchases are consumed only when the result code is 0 and a list came back. Other codes
        // are ignored.
        if (billingResult.a() == 0 && list != null) {
          for (Purchase purchase : list) {
            consumePurchase(purchase);
          }
        }
      }
    });

    billingClient = builder.a();

    // once connected, load the product list
    billingClient.e(new d_2() {
      @Override public void a(f_2 billingResult) {
        querySkuDetails();
      }

      @Override public void b() {

      }
    });
  }

  /**
   * The server is told only when consumption returns code 0, and it receives the returned token
   * along with the purchase's receipt string.
   */
  public void consumePurchase(final Purchase prchs) {
    g_2.a builder = g_2.b();
    builder.b(prchs.b());
    g_2 params = builder.a();
    billingClient.a(params, (billingResult, outToken) -> {
      if (billingResult.a() == 0) {
        // success
        sendPurchaseToServer(outToken, prchs.d());
      }
    });
  }

  public final void sendPurchaseToServer(String outToken, String receipt) {
    // A reply with a body shows the server's message, and a reply without one shows nothing. Only
    // a failed call shows the contact-admin text.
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
    e_2.a builder = e_2.e();
    builder.b(skuDetails);
    e_2 params = builder.a();
    // Completed purchases come back through the List<Purchase> callback given to the builder in
    // setupBillingClient, not through this return value.
    int responseCode = billingClient.b(this, params).a();
    String debugMessage = "purchase code: " + responseCode;
  }

  public final void querySkuDetails() {
    List<String> skuList = new ArrayList<>();
    skuList.add(skuPrice1);
    skuList.add(skuPrice2);
    skuList.add(skuPrice3);

    k_2.a builder = k_2.c();
    builder.b(skuList);
    // "inapp" asks for one-time products, which the three ids above are queried as.
    builder.c("inapp");
    k_2 params = builder.a();
    billingClient.d(params, (billingResult, skuDetailsList) -> {
      onSkuDetailsResponse(billingResult, skuDetailsList);
    });
  }

  private void onSkuDetailsResponse(f_2 billingResult, List<SkuDetails> skuDetailsList) {

    // A null list leaves items and the adapter unchanged.
    if (skuDetailsList != null) {
      for (SkuDetails skuDetails : skuDetailsList) {
        String sku = skuDetails.d();
        String price = skuDetails.c();

        IapProduct iapProduct = new IapProduct();
        // The SkuDetails is kept on the product because launchBillingFlow needs it when the item
        // is tapped.
        iapProduct.setSkuDetails(skuDetails);
        iapProduct.setName(skuDetails.a());
        iapProduct.setPrice(skuDetails.c());
        iapProduct.setSku(skuDetails.d());

        this.items.add(iapProduct);
      }

      adapter.setItems(items);
    }

  }
}
