/*
 * Base fragment that lists billing products in a RecyclerView, using small UI-thread runnables to
 * switch between a progress view, the list and an error view. onCreateView builds the views and
 * the adapter, and it must run before loadProducts. loadProducts installs a fresh
 * ActionCallbackImpl presenter and, through addProductSection, has the subclass query the first
 * sku type and then the second, both into one shared list. While the billingManager's
 * connectionState is 0, onResume restarts the service connection and the connectivity receiver
 * reloads the products. onDestroy ends the billing client, clears the manager's links and
 * unregisters the receiver.
 */
package app.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.purchase.ui.ActionCallbackImpl;
import app.resources.Dimens;
import app.resources.Ids;
import resources.Layouts;
import billing.BillingManager;
import details.ItemDetails;
import billing.ServiceConnectedTask;
import network.NetworkUtils;

import com.android.billingclient.api.BillingClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class BillingFragment extends Fragment {

    /**
     * Set outside this class and may be null; onResume, onDestroy and the receiver skip their
     * billing work while it is null.
     */
    public BillingManager billingManager;
    public ItemDetails billingHelper;

    public TextView errorView;
    public RecyclerView recyclerView;
    /**
     * Created in onCreateView; loadProducts and the runnables dereference it, so they need the
     * view to exist first.
     */
    public ProductAdapter productAdapter;
    public View progressView;

    /**
     * Gates callbacks that may arrive after teardown: true only while the activity exists, is
     * neither finishing nor destroyed, and this fragment is not being removed.
     */
    public final boolean isFragmentActive() {
        return getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isRemoving();
    }

    /**
     * Index 0 is queried first and index 1 second; loadProducts reads index 1 when index 0 has no
     * keys, so the array needs two entries then.
     */
    public abstract String[] getSkuTypes();

    /**
     * The default empty map puts no product in a group, so ProductQueryListener adds each
     * qualifying product as a standalone item.
     */
    public LinkedHashMap<String, String[]> getSkuGroups() {
        return new LinkedHashMap<>();
    }

    /**
     * Its keys decide which items ProductQueryListener shows and in what order; the same map seeds
     * the ActionCallbackImpl presenter.
     */
    public abstract LinkedHashMap getProductGroups(BillingManager billingManager);

    /**
     * Called with the shared products list and, for the first type only, a SecondTypeRunnable to
     * chain the second query; a call for the second type passes null.
     */
    public abstract void addProductSection(List products, ArrayList keys, String skuType, SecondTypeRunnable runnable);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        // Network change broadcasts let connectivityReceiver retry the load after a failed
        // connection.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered only while active, so unregistering in onDestroy must tolerate a
        // receiver that was never registered.
        if (isFragmentActive()) {
            try {
                getActivity().registerReceiver(connectivityReceiver, filter);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    // Reloads the products when the connection returns after a failed billing connection
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // hasActiveTransport keeps a change that leaves no network from starting a reload.
            if (isFragmentActive() && NetworkUtils.hasActiveTransport(context)) {
                // Reloads only in connectionState 0, the same state in which onResume retries the
                // connection, so a connected manager is not reloaded on every network change.
                if (billingManager != null && billingManager.connectionState == 0) {
                    // Shows the progress view and hides the list before the reload starts.
                    getActivity().runOnUiThread(new VisibilityRunnable(BillingFragment.this, true));
                    loadProducts();
                }
            }
        }
    };

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Ends the billing connection.
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            BillingClient client = billingManager.billingClient;
            if (client != null) {
                // End the billing client connection
                BillingClient connectedClient = billingManager.billingClient;
                connectedClient.endConnection();
                // Nulling billingClient means a second pass through onDestroy skips endConnection.
                billingManager.billingClient = null;
            }
            billingManager.listener = null;
            billingManager.host = null;
        }

        BroadcastReceiver receiver = connectivityReceiver;
        if (receiver != null) {
            try {
                getActivity().unregisterReceiver(receiver);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        BillingManager billingManager = this.billingManager;
        // Retries on every resume while connectionState is 0, handing the manager a
        // ServiceConnectedTask built on that same manager.
        if (billingManager != null && billingManager.connectionState == 0) {
            billingManager.startServiceConnection(new ServiceConnectedTask(billingManager));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(Layouts.billing_fragment, container, false);

        errorView = (TextView) view.findViewById(Ids.error_textview);
        recyclerView = (RecyclerView) view.findViewById(Ids.list);
        progressView = view.findViewById(Ids.screen_wait);

        productAdapter = new ProductAdapter();
        recyclerView.setAdapter(productAdapter);

        Resources res = requireContext().getResources();
        // getDimension returns pixels as a float; the int casts truncate, so 12.75 becomes 12,
        // before the decoration receives the header and row gaps.
        recyclerView.addItemDecoration(new ProductSpacingDecoration(productAdapter,
                (int) res.getDimension(Dimens.header_gap),
                (int) res.getDimension(Dimens.row_gap)));
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        return view;
    }

    public final void loadProducts() {
        // The progress view is posted before the active check, so it appears even when no query
        // follows.
        getActivity().runOnUiThread(new VisibilityRunnable(this, true));

        if (isFragmentActive()) {

            final ArrayList products = new ArrayList();
            // Each load puts a new presenter on the adapter in place of the old one; its
            // listHolder supplies the keys for each sku type.
            ActionCallbackImpl helper = new ActionCallbackImpl(productAdapter, getProductGroups(billingManager));
            productAdapter.presenter = helper;

            String skuType = getSkuTypes()[0];
            final ArrayList keys = helper.listHolder.getKeysByType(skuType);

            // When the first type has keys, its section is queried first and SecondTypeRunnable
            // chains the second type after it, both filling the same products list.
            if (keys.size() > 0) {
                addProductSection(products, keys, getSkuTypes()[0], new SecondTypeRunnable(BillingFragment.this, helper, products));

            } else {
                // With no keys of the first type, the second type is queried alone with no
                // follow-up.
                final ArrayList keys2 = helper.listHolder.getKeysByType(getSkuTypes()[1]);
                if (keys2.size() > 0) {
                    addProductSection(products, keys2, getSkuTypes()[1], null);

                } else {
                    // The list is shown first: VisibilityRunnable hides the error view, so it must
                    // not run after the message.
                    getActivity().runOnUiThread(new VisibilityRunnable(BillingFragment.this, false));
                    if (isFragmentActive()) {
                        getActivity().runOnUiThread(new ErrorMessageRunnable(BillingFragment.this, "No products to show."));
                    }
                }
            }
        }
    }
}
