// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: only what this project calls.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * A share/sign-in platform backed by its client app: a share is handed to that client as a send
 * intent; without the client the listener gets an error. Sign-in needs the platform's own service,
 * which this stand-in does not reach, so it ends in an error too.
 */
public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    protected final Context context;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    /** The package of the platform's client app. */
    protected abstract String getClientPackage();

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The removeCookie argument is ignored in this stub and only the stored account fields are
     * cleared, whereas ShareSDK also clears the platform's sign-in cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void share(ShareParams params) {
        if (!isClientValid()) {
            fail(ACTION_SHARE, getName() + " client is not installed");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(getClientPackage());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (params.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        String text = params.getText() == null ? "" : params.getText();
        if (params.getShareType() == SHARE_WEBPAGE && params.getUrl() != null) {
            text = text.isEmpty() ? params.getUrl() : text + "\n" + params.getUrl();
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (params.getShareType() == SHARE_IMAGE && params.getImageUri() != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, params.getImageUri());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new java.util.HashMap<String, Object>());
        }
    }

    /** Signs in and fetches the user (user == null: the signed-in user). */
    public void showUser(String user) {
        // showUser never succeeds in this stub: even with the client installed it reports an error
        // to the listener, whereas ShareSDK signs the user in and passes the user's data to
        // onComplete.
        if (!isClientValid()) {
            fail(ACTION_USER_INFOR, getName() + " client is not installed");
            return;
        }
        fail(ACTION_USER_INFOR, getName() + " sign-in service is not reachable");
    }

    private void fail(int action, String message) {
        if (listener != null) {
            listener.onError(this, action, new Throwable(message));
        }
    }

    /** The content of one share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private Uri imageUri;
        private int shareType = SHARE_TEXT;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setImageUri(Uri imageUri) {
            this.imageUri = imageUri;
        }

        public Uri getImageUri() {
            return imageUri;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
