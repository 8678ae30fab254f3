/*
 * Shows the customer's uncompleted orders as a cart, with one inflated cart_cell row for each
 * CustomerBasket, a subtotal and the saved special request, or an empty-cart layout when there are
 * no orders. onCreate fetches the list once and builds the rows. Each row's plus, minus, delete
 * and toggle controls carry the row index as a tag, and that index is used in both cartItems and
 * cartCellArray, so the two lists must stay aligned. A quantity change updates one row, the
 * subtotal and the stored order in place, while a delete rebuilds every row. onResume sends the
 * user to login or service availability when needed, and three broadcasts re-root the cart group
 * at a fresh copy of this activity.
 */
package com.dalnorio.android.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalnorio.android.R;
import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.app.PMPreferences;
import com.dalnorio.android.app.DalnorioApp;
import com.dalnorio.android.model.CustomerBasket;
import com.dalnorio.android.model.ProductAttribute;

import java.util.ArrayList;
import java.util.List;

public class PMMyCartActivity extends Activity implements OnClickListener {

    /**
     * Two alternative root layouts, each inflated once and swapped in with setContentView
     * depending on whether the cart has items.
     */
    View cartListView = null, emptyCartView = null;
    List<CustomerBasket> cartItems;
    /**
     * Parallel to cartItems: entry i is the row view showing cartItems.get(i).
     */
    List<RelativeLayout> cartCellArray;
    LinearLayout cartListLayout;
    TextView splReqTV, subTotalTV;
    Button splRequestBtn, orderNowBtn;
    /**
     * Raw sum before the minimum-order clamp; onClickOrderNow compares it with the minimum to
     * decide whether to warn.
     */
    double totalCost;

    private BroadcastReceiver   mLoggedInReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // Login re-roots the cart only while the cart tab is the selected view, which onResume
            // records; the logout and service receivers below re-root unconditionally.
            if(DalnorioApp.getSelectedView() == Dalnorio.MY_CART_VIEW){
                 Intent i = new Intent(PMMyCartActivity.this,PMMyCartActivity.class);
                 PMMyCartGroup.popToRootActivity(i);
             }
        }
     };
    
    private BroadcastReceiver   mLoggedOutReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(PMMyCartActivity.this,PMMyCartActivity.class);
            PMMyCartGroup.popToRootActivity(i);
        } 
    };
    
    private BroadcastReceiver   mServiceAvailReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent i = new Intent(PMMyCartActivity.this,PMMyCartActivity.class);
            PMMyCartGroup.popToRootActivity(i);
        } 
    };
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: setupViews creates cartListLayout and both root views, and initData fills
        // cartItems, before loadCartListView uses them.
        setupViews();
        initData();
        loadCartListView();
        
        // Registered for the whole activity lifetime, not just while visible, and unregistered in
        // onDestroy.
        registerReceiver(mLoggedInReceiver, new IntentFilter(Dalnorio.INTENT_ACTION_LOGGED_IN));
        registerReceiver(mLoggedOutReceiver, new IntentFilter(Dalnorio.INTENT_ACTION_LOGGED_OUT));
        registerReceiver(mServiceAvailReceiver, new IntentFilter(Dalnorio.INTENT_ACTION_SERVICE_AVAILABLE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        DalnorioApp.setSelectedView(Dalnorio.MY_CART_VIEW);
        // cartItems is not refetched here, so a resumed cart shows the list loaded in onCreate
        // plus local edits.
        checkCredentials();
    };

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mLoggedInReceiver);
        unregisterReceiver(mLoggedOutReceiver);
        unregisterReceiver(mServiceAvailReceiver);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    
    private void initData () {
        // May yield null; loadCartListView and checkCredentials both treat null like an empty
        // list.
        cartItems = DalnorioApp.fetchUncompletedOrdersOfCustomer(PMPreferences.getCustomerId());
    }
    
    private void setupViews () {
        // The null guards let repeated calls reuse the already inflated views and their listeners.
        if (cartListView == null) {
            cartListView = View.inflate(this, R.layout.mycart, null);
            splReqTV = (TextView) cartListView.findViewById(R.id.splReqTV);
            subTotalTV = (TextView) cartListView.findViewById(R.id.totalTV);
            cartListLayout = (LinearLayout) cartListView.findViewById(R.id.cartListLayout);
            
            splRequestBtn = (Button) cartListView.findViewById(R.id.splReqBtn);
            orderNowBtn = (Button)cartListView.findViewById(R.id.orderNowBtn);
            
            splRequestBtn.setOnClickListener(this);
            orderNowBtn.setOnClickListener(this);
        }
        
        if (emptyCartView == null) {
            emptyCartView = View.inflate(this, R.layout.emptycart, null);
        }
    }
    
    private void checkCredentials () {
        // A user who is not logged in is always sent to login; otherwise a non-empty cart whose
        // delivery postcode preference is -1 is sent to the service availability screen.
        if (PMPreferences.getUserStatus() != Dalnorio.STATUS_LOGGED_IN) {
            Intent i = new Intent(this,PMLoginActivity.class);
            PMMyCartGroup.popToRootActivity(i);
        } else {
            if (cartItems != null && cartItems.size() > 0) {
                if (PMPreferences.getDeliveryPc() == -1) {
                    Intent intent = new Intent(this, PMServiceAvailabilityActivity.class);
                    PMMyCartGroup.popToRootActivity(intent);
                }
            }
        }
    }
    
    private void loadCartListView () {
        // Clearing first keeps a rebuild after a delete from stacking duplicate rows.
        cartListLayout.removeAllViews();
        if ( cartItems != null && cartItems.size() > 0 ) {

            setContentView(cartListView);
            
            if (cartCellArray == null) {
                cartCellArray = new ArrayList<RelativeLayout>();
            }
            // Cleared so its indices restart at 0 and match cartItems after each rebuild.
            cartCellArray.clear();
            
            for ( int i=0; i< cartItems.size(); i++ ) {

                 CustomerBasket basket = cartItems.get(i);
                 RelativeLayout rl = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.cart_cell, null);
                 // The loop index becomes the tag used by this row's controls.
                 loadCartCell(rl, basket, i);
                 cartListLayout.addView(rl);
                 cartCellArray.add(rl);
            }
            updateSubTotal();
            updateSplReq();
        } else {
            setContentView(emptyCartView);
        }
    }
    
    /**
     * Fills one row from a basket and tags its controls with position so the shared listeners know
     * which basket to act on.
     */
    private void loadCartCell(RelativeLayout cell, CustomerBasket basket, int position) {
       
        ImageView itemIV = (ImageView) cell.findViewById(R.id.itemIV);
        TextView itemNameTV = (TextView) cell.findViewById(R.id.itemNameTV);
        TextView itemOptionTV = (TextView) cell.findViewById(R.id.itemOptionTV);
        TextView qtyTV = (TextView) cell.findViewById(R.id.qtyTV);
        TextView priceTV = (TextView) cell.findViewById(R.id.itemPriceTV);
        
        Button qtyPlusBtn = (Button) cell.findViewById(R.id.qtyPlusBtn);
        Button qtyMinusBtn = (Button) cell.findViewById(R.id.qtyMinusBtn);
        Button deleteButton = (Button) cell.findViewById(R.id.deleteOrderBtn);
        ToggleButton deleteToggleBtn = (ToggleButton) cell.findViewById(R.id.deleteToggleBtn);
        
        qtyPlusBtn.setOnClickListener(plusBtnListener);
        qtyMinusBtn.setOnClickListener(minusBtnListener);
        deleteButton.setOnClickListener(deleteBtnListener);
        
        // The int is boxed to Integer, and the listeners unbox it with an (Integer) cast.
        qtyPlusBtn.setTag(position);
        qtyMinusBtn.setTag(position);
        deleteButton.setTag(position);
        
        deleteToggleBtn.setOnCheckedChangeListener(deleteChangeListener);
        deleteToggleBtn.setTag(position);
        
        Drawable d = DalnorioApp.getDrawableIdForProductName(basket.getProduct().getImageName(),this);
        itemIV.setBackgroundDrawable(d);
        
        itemNameTV.setText(basket.getProduct().getName());
        
        String optionName = null;
        // Option names are joined with ", ", so attributes Large and Extra cheese give "Large,
        // Extra cheese"; with null attributes the option view keeps its layout text.
        if (basket.getBasketItemAttributes() != null) {
            for (ProductAttribute attr : basket.getBasketItemAttributes()) {
                if ( optionName == null ) {
                    optionName = attr.getOptionValueName();
                } else {
                    optionName += ", "+attr.getOptionValueName();
                }
            }
            itemOptionTV.setText(optionName);
        }
        // Concatenating with "" passes a String; setText with a bare int would be read as a string
        // resource id.
        qtyTV.setText(""+basket.getQuantity());
        
        // Line price is unit amount times quantity, e.g. 4.50 × 3 = 13.50.
        double price = (basket.getAmount()*basket.getQuantity());
        String priceText = DalnorioApp.getFormattedPrice(price);
        priceTV.setText(priceText);
    }
    
    private void updateSubTotal () {
        double minimumTotal = Dalnorio.MIN_ORDER_AMOUNT;
        totalCost =0;
        // Sums every line's amount × quantity; callers only reach this with a non-null list.
        for (CustomerBasket basket : cartItems) {
            totalCost += basket.getAmount()*basket.getQuantity();
        }
        // Orders below the minimum are shown (and charged) at the minimum amount
        double displayTotal = (totalCost < minimumTotal ? minimumTotal : totalCost);
        subTotalTV.setText(DalnorioApp.getFormattedPrice(displayTotal));
    }
    
    private void updateSplReq () {
        splReqTV.setText(PMPreferences.getSpecialRequest());
    }
    
    private void incrementQty(int position) {
        CustomerBasket basket = cartItems.get(position);
        int qty  = basket.getQuantity();
        qty = qty+1;
        basket.setQuantity(qty);
        updateCellValues(position, basket);
        updateSubTotal();
        DalnorioApp.updateOrderUsingBasket(basket);
    }
    
    private void decrementQty(int position) {
        CustomerBasket basket = cartItems.get(position);
        int qty  = basket.getQuantity();
        // Quantity never drops below 1 here, so at 1 the button does nothing and removal goes
        // through the delete button.
        if (qty > 1){
            qty = qty-1;
            basket.setQuantity(qty);
            updateCellValues(position, basket);
            updateSubTotal();
            DalnorioApp.updateOrderUsingBasket(basket);
        }
    }
    
    private void onDeleteCheckedChange(int position, boolean isChecked) {
        // The toggle only reveals or hides this row's delete button; nothing is removed until that
        // button is clicked.
        RelativeLayout cell = cartCellArray.get(position);
        Button deleteButton = (Button) cell.findViewById(R.id.deleteOrderBtn);
        if (isChecked)
            deleteButton.setVisibility(View.VISIBLE);
        else
            deleteButton.setVisibility(View.INVISIBLE);
    }
    
    private void deleteOrder (int position) {
        CustomerBasket basket = cartItems.get(position);
        // The stored order is deleted before the local list entry, then all rows are rebuilt so
        // every tag matches its new index; an emptied list switches to the empty-cart view.
        DalnorioApp.deleteOrderUsingBasket(basket);
        cartItems.remove(position);
        loadCartListView();
    }
    
    private void updateCellValues (int position, CustomerBasket basket) {
        // Relies on cartCellArray staying index-aligned with cartItems.
        RelativeLayout cell = cartCellArray.get(position);

        TextView qtyTV = (TextView) cell.findViewById(R.id.qtyTV);
        qtyTV.setText(""+basket.getQuantity());
        double amount = basket.getAmount();
        double price = (amount*basket.getQuantity());
        TextView priceTV = (TextView) cell.findViewById(R.id.itemPriceTV);
        priceTV.setText(DalnorioApp.getFormattedPrice(price));
    }
    
    private void checkOut() {
        Intent intent = new Intent(this, PMConfirmOrderActivity.class);
        PMMyCartGroup.pushActivity(intent);
    }
    
    private void onClickOrderNow() {
        // Only a positive total below the minimum prompts; a zero total goes straight to checkout.
        if (totalCost < Dalnorio.MIN_ORDER_AMOUNT && totalCost > 0) {
            String alertMsg = "Your order is only " + DalnorioApp.getFormattedPrice(totalCost)
                + ", but you will be charged for S$12";
            // Built on the parent activity, since this activity runs embedded in PMMyCartGroup; Ok
            // proceeds to checkout and Cancel only dismisses.
            Dialog dlg = new AlertDialog.Builder(getParent())
            .setTitle("Cart Total")
            .setMessage(alertMsg)
            .setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            checkOut();
                        }})
            .setNegativeButton("Cancel",null).create();
            dlg.show();
        } else {
            checkOut();
        }

    }
    
    private void onClickSplRequest() {
        Intent intent = new Intent(this, PMSpecialRequestActivity.class);
        PMMyCartGroup.pushActivity(intent);
    }
    
    OnClickListener plusBtnListener = new OnClickListener () {
        public void onClick(View v) {
            // Reads back the row index set in loadCartCell.
            int position = (Integer)v.getTag();
            incrementQty(position);
        }
    };
    
    OnClickListener minusBtnListener = new OnClickListener () {
        public void onClick(View v) {
            int position = (Integer)v.getTag();
            decrementQty(position);
        }
    };
    
    OnClickListener deleteBtnListener = new OnClickListener () {
        public void onClick(View v) {
            int position = (Integer)v.getTag();
            deleteOrder(position);
        }
    };
    
    OnCheckedChangeListener deleteChangeListener = new OnCheckedChangeListener () {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (Integer)buttonView.getTag();
            onDeleteCheckedChange(position, isChecked);
        }
    };
    
    @Override
    public void onClick(View v) {
        // Matched by identity against the two buttons wired in setupViews; any other view is
        // ignored.
        if (v == splRequestBtn) {
            onClickSplRequest();
        } else if (v == orderNowBtn) {
            onClickOrderNow();
        }
    }
}
