/*
 * Builds the purchase offer screen on top of BillingFragment2. getSkuGroups returns three groups
 * of three product ids, each keyed by its own second id. getProductGroups chooses which
 * purchasable items to offer. It offers nothing after a fixed time cutoff and a single table or
 * text subscription item when one stored flag is set. Otherwise it offers one of three three-item
 * groups, chosen from the stored group membership or a remote config level. Billing is configured
 * with the key from ResourceStrings.getBillingKey, and purchases are recorded through a
 * PurchaseRecorder bound to the host activity.
 */
package app.settings;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.base.ScreenId;
import app.billing.BillingFragment2;
import app.billing2.PrefFlagAltItem;
import app.billing2.PrefFlagItem;
import app.billing2.PurchaseRecorder;
import app.billing2.SubscriptionAltItem;
import app.billing2.SubscriptionItem;
import app.billing2.SubsBundleItem;
import app.billing2.SubsSlotAItem;
import app.billing2.SubsSlotBItem;
import app.billing2.SubsSlotCItem;
import app.billing2.SubsSlotDItem;
import app.billing2.SubsTableItem;
import app.billing2.SubsTextItem;
import billing.BillingManager;
import app.callbacks.ActionListener;
import app.chime.ui.MainActivityBase;
import details.ItemDetails;
import app.features.FeatureHelper;
import resources.StringIds;
import util.ResourceStrings;

import java.util.LinkedHashMap;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

@ScreenId(12)
public class FeatureListFragment extends BillingFragment2
{
	/**
	 * A millisecond timestamp compared with System.currentTimeMillis; once the clock is past it,
	 * getProductGroups returns an empty map.
	 */
	private static final long _soonestFeaturedUnlockDate = 1737630000000L;

	@Override
	public final LinkedHashMap<String, String[]> getSkuGroups() {
		// LinkedHashMap keeps insertion order, so the groups come out in the order they are put.
		LinkedHashMap<String, String[]> map = new LinkedHashMap<String, String[]>();
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon_6dqzhua), new String[] { ResourceStrings.getString(getActivity(), StringIds.jrs_qon_3dqzhua), ResourceStrings.getString(getActivity(), StringIds.jrs_qon_6dqzhua), ResourceStrings.getString(getActivity(), StringIds.jrs_qon_1pgmf) });
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon2_6oabgpw), new String[] { ResourceStrings.getString(getActivity(), StringIds.jrs_qon2_3oabgpw), ResourceStrings.getString(getActivity(), StringIds.jrs_qon2_6oabgpw), ResourceStrings.getString(getActivity(), StringIds.jrs_qon2_1aqoe) });
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon3_6oabgpw), new String[] { ResourceStrings.getString(getActivity(), StringIds.jrs_qon3_3oabgpw), ResourceStrings.getString(getActivity(), StringIds.jrs_qon3_6oabgpw), ResourceStrings.getString(getActivity(), StringIds.jrs_qon3_1aqoe) });

		return map;
	}

	@Override
	public final LinkedHashMap getProductGroups(BillingManager billingHelper) {
		// Remote config lookup of the unlock level: activated values first, then the defaults.
		// With the key in neither source the level is 0, which addItemsForLevel treats like
		// level 1, so group one is offered.
		String levelKey = ResourceStrings.getString(getActivity(), StringIds.toglf_qunfvqCbvjzn_mftPhjtgMiybmgsgds);
		long featuredUnlockLevel = FirebaseRemoteConfig.getInstance().getLong(levelKey);

		LinkedHashMap map = new LinkedHashMap();

		if(System.currentTimeMillis() > _soonestFeaturedUnlockDate)
			return map;

		FragmentActivity activity = getActivity();
		// The first branch applies when neither stored flag is set and FeatureHelper places the
		// user in no group.
		if(!PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(ResourceStrings.getString(activity, StringIds.toglf_uusjkabCwqghphtlm_Okjqf_Sygwmqu), false)
				&& !PreferenceManager.getDefaultSharedPreferences(activity)
				.getBoolean(ResourceStrings.getString(activity, StringIds.toglf_uusjkabCwqghphtlm_Okjqf_SygwmquStr), false)
				&& !FeatureHelper.isGroupOne(activity)
				&& !FeatureHelper.isGroupTwo(activity)
				&& !FeatureHelper.isGroupThree(activity))
		{
			addItemsForLevel(featuredUnlockLevel, map, billingHelper);
		}
		else
		{
			activity = getActivity();
			// The second stored flag takes priority: with it set the offer is one special item.
			// Otherwise, with the first flag set or a group assigned, the level-based choice below
			// applies, and group membership decides first.
			if(PreferenceManager.getDefaultSharedPreferences(activity)
					.getBoolean(ResourceStrings.getString(activity, StringIds.toglf_uusjkabCwqghphtlm_Okjqf_SygwmquStr), false))
			{
				// Flag "bi" selects the table item with variant 0, "bk" the table item with
				// variant 1, and neither selects the text item.
				if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("bi", false))
				{
					map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon100_eio),
							new SubsTableItem(billingHelper, 0));
				}
				else
				{
					if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("bk", false))
						map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon300_eio),
								new SubsTableItem(billingHelper, 1));
					else
						map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon200_eio),
								new SubsTextItem(billingHelper));
				}
			}
			else
			{
				addItemsForLevel(featuredUnlockLevel, map, billingHelper);
			}
		}

		return map;
	}

	@Override
	public final BillingManager.BillingConfig createBillingConfig() {
		return new BillingManager.BillingConfig(ResourceStrings.getBillingKey(getActivity()));
	}

	@Override
	public final PurchaseRecorder createPurchaseListener() {
		// The cast requires the host activity to be a MainActivityBase.
		return new PurchaseRecorder((MainActivityBase) getActivity());
	}

	// Add items from group 1
	public final void addGroupOneItems(LinkedHashMap map, BillingManager billingHelper) {
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon_3dqzhua), new PrefFlagAltItem(billingHelper));
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon_6dqzhua), new SubscriptionItem(billingHelper));
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon_1pgmf), new PrefFlagItem(billingHelper));
	}

	// Add items from group 2
	public final void addGroupTwoItems(LinkedHashMap map, BillingManager billingHelper) {
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon2_3oabgpw), new SubsSlotBItem(billingHelper));
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon2_6oabgpw), new SubsBundleItem(billingHelper));
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon2_1aqoe), new SubsSlotAItem(billingHelper));
	}

	// Add items from group 3
	public final void addGroupThreeItems(LinkedHashMap map, BillingManager billingHelper) {
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon3_3oabgpw), new SubsSlotDItem(billingHelper));
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon3_6oabgpw), new SubscriptionAltItem(billingHelper));
		map.put(ResourceStrings.getString(getActivity(), StringIds.jrs_qon3_1aqoe), new SubsSlotCItem(billingHelper));
	}

	// Add items according to the active group, else to the provided featured unlock level
	public final void addItemsForLevel(long level, LinkedHashMap map, BillingManager billingHelper) {
		if (FeatureHelper.isGroupOne(getActivity())) {
			addGroupOneItems(map, billingHelper);
		} else if (FeatureHelper.isGroupTwo(getActivity())) {
			addGroupTwoItems(map, billingHelper);
		} else if (FeatureHelper.isGroupThree(getActivity())) {
			addGroupThreeItems(map, billingHelper);
		} else if (level == 2) {
			addGroupTwoItems(map, billingHelper);
		} else if (level >= 3) {
			addGroupThreeItems(map, billingHelper);
		} else {
			addGroupOneItems(map, billingHelper);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the inherited billingHelper with an ItemDetails built on the application
		// context, after the superclass has finished its own onCreate.
		billingHelper = new ItemDetails(getContext().getApplicationContext());
	}

	@Override
	public final void onResume() {
		super.onResume();

		FragmentActivity hostActivity = getActivity();
		// Lets a host that implements ActionListener react each time this screen resumes.
		if(hostActivity != null && hostActivity instanceof ActionListener)
			((ActionListener) hostActivity).onConfirm();

		// The title is set only when the host has a support action bar; the cast requires an
		// AppCompatActivity host.
		if(((AppCompatActivity) getActivity()).getSupportActionBar() != null)
			((AppCompatActivity) getActivity()).getSupportActionBar()
					.setTitle(ResourceStrings.getString(getActivity(), StringIds.te_mbshwbkkab_GikPpn));
	}
}
