/*
 * Binds the info screen's four buttons to an InfoFragmentListener, attaching click listeners that
 * open web links or a support email through fragment.activity. No observable values are bound. The
 * only dirty bits are 0x1 (fragment replaced) and 0x2 (first bind), and executeBindings acts only
 * when one of them is set. setFragment stores the fragment and schedules a pass, and that pass
 * creates or repoints one reusable listener per button.
 */
package com.selralix.pirates2.binding;

import android.content.Intent;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selralix.pirates2.fragment.InfoFragmentListener;
import com.selralix.pirates2.mg.R;
import com.selralix.rpg.support.Strings;

@SuppressWarnings("all")
public final class InfoBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * No layouts are included. The id-only views InfoTop, InfoLogo and InfoTopButtons go into
     * slots 5, 6 and 7 and receive no bound values.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.InfoTop, 5);
        sViewsWithIds.put(R.id.InfoLogo, 6);
        sViewsWithIds.put(R.id.InfoTopButtons, 7);
    }
    public final ImageButton facebookButton;
    public final ImageButton googleButton;
    public final ImageView infoLogo;
    public final ImageButton supportButton;
    public final ImageView infoTopImage;
    public final LinearLayout buttonsLayout;
    public final ImageButton twitterButton;
    private final RelativeLayout rootLayout;
    // listeners
    private FacebookClickListener facebookListener;
    private GoogleClickListener googleListener;
    private SupportClickListener supportListener;
    private TwitterClickListener twitterListener;
    // dirty flag
    private long dirtyFlags = -1l;
    /**
     * Replaced through setFragment and read once per executeBindings pass; every listener keeps
     * its own reference to it.
     */
    private InfoFragmentListener fragment;

    private InfoBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which is why onFieldChange always returns false. Only the four
        // buttons and the root are found by tag and have their tags cleared.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.facebookButton = ((ImageButton) bindings[2]);
        this.facebookButton.setTag(null);
        this.googleButton = ((ImageButton) bindings[3]);
        this.googleButton.setTag(null);
        this.infoLogo = ((ImageView) bindings[6]);
        this.supportButton = ((ImageButton) bindings[1]);
        this.supportButton.setTag(null);
        this.infoTopImage = ((ImageView) bindings[5]);
        this.buttonsLayout = ((LinearLayout) bindings[7]);
        this.twitterButton = ((ImageButton) bindings[4]);
        this.twitterButton.setTag(null);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // 0x2 is the first-bind bit and falls inside the 0x3 mask that executeBindings tests,
            // so the first pass wires all four buttons.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    /**
     * Raises 0x1 and schedules a rebind; the listeners are rewired on the next executeBindings
     * pass, not here.
     */
    public void setFragment(InfoFragmentListener Fragment) {
        this.fragment = Fragment;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With a non-null fragment, each cached listener is created once and repointed at it. With a
     * null fragment, all four locals stay null; twitterClickValue starts null for the same reason.
     */
    @Override
    protected void executeBindings() {
        TwitterClickListener twitterClickValue = null;
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        InfoFragmentListener fragment = this.fragment;
        FacebookClickListener facebookClickListener;
        GoogleClickListener googleClickListener;
        SupportClickListener supportClickListener;
        if ((dirtyFlags & 0x3L) != 0 && fragment != null) {
            if (facebookListener == null) {
                facebookClickListener = new FacebookClickListener();
                facebookListener = facebookClickListener;
            } else {
                facebookClickListener = facebookListener;
            }
            facebookClickListener.fragment = fragment;
            if (fragment == null) {
                facebookClickListener = null;
            }
            if (googleListener == null) {
                googleClickListener = new GoogleClickListener();
                googleListener = googleClickListener;
            } else {
                googleClickListener = googleListener;
            }
            googleClickListener.fragment = fragment;
            if (fragment == null) {
                googleClickListener = null;
            }
            if (supportListener == null) {
                supportClickListener = new SupportClickListener();
                supportListener = supportClickListener;
            } else {
                supportClickListener = supportListener;
            }
            supportClickListener.fragment = fragment;
            if (fragment == null) {
                supportClickListener = null;
            }
            TwitterClickListener twitterClickListener;
            if (twitterListener == null) {
                twitterClickListener = new TwitterClickListener();
                twitterListener = twitterClickListener;
            } else {
                twitterClickListener = twitterListener;
            }
            twitterClickListener.fragment = fragment;
            if (fragment != null) {
                twitterClickValue = twitterClickListener;
            }
        } else {
            supportClickListener = null;
            googleClickListener = null;
            facebookClickListener = null;
        }
        // All four buttons are rewired on any dirty pass, so setFragment(null) detaches every
        // listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.facebookButton.setOnClickListener(facebookClickListener);
            this.googleButton.setOnClickListener(googleClickListener);
            this.supportButton.setOnClickListener(supportClickListener);
            this.twitterButton.setOnClickListener(twitterClickValue);
        }
    }

    /**
     * Accepts only a root view tagged "layout/fragment_info_0"; any other tag, including null,
     * throws RuntimeException.
     */
    public static InfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new InfoBinding(bindingComponent, view);
    }
    /**
     * Sends ACTION_VIEW with the URI read from R.string.info_uri_google, started from the
     * fragment's activity.
     */
    public static final class GoogleClickListener implements android.view.View.OnClickListener{
        InfoFragmentListener fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(Strings.resourceText(R.string.info_uri_google))));
        }
    }
    /**
     * Builds an ACTION_SEND intent whose MIME type, recipient array and subject all come from
     * string resources. It is wrapped in a chooser titled with info_txt_support_report, so the
     * user picks the mail app each time.
     */
    public static final class SupportClickListener implements android.view.View.OnClickListener{
        InfoFragmentListener fragment;
        @Override
        public void onClick(android.view.View arg0) {
            InfoFragmentListener infoFragment = this.fragment;
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType(Strings.resourceText(R.string.info_txt_support_email_type));
            intent.putExtra("android.intent.extra.EMAIL",
                    new String[]{Strings.resourceText(R.string.info_txt_support_email)});
            intent.putExtra("android.intent.extra.SUBJECT", Strings.resourceText(R.string.info_txt_support_subject));
            infoFragment.activity.startActivity(Intent.createChooser(intent, Strings.resourceText(R.string.info_txt_support_report)));
        }
    }
    /**
     * Sends ACTION_VIEW with the URI from R.string.info_uri_facebook through the fragment's
     * activity.
     */
    public static final class FacebookClickListener implements android.view.View.OnClickListener{
        InfoFragmentListener fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(Strings.resourceText(R.string.info_uri_facebook))));
        }
    }
    /**
     * Sends ACTION_VIEW with the URI from R.string.info_uri_twitter through the fragment's
     * activity.
     */
    public static final class TwitterClickListener implements android.view.View.OnClickListener{
        InfoFragmentListener fragment;
        @Override
        public void onClick(android.view.View arg0) {
            this.fragment.activity.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse(Strings.resourceText(R.string.info_uri_twitter))));
        }
    }
}
