/*
 * Loads Queen SDK material through the QueenMaterial singleton and relays its callbacks to a
 * MaterialListener. loadMaterial initialises QueenMaterial, installs a fresh callback and then
 * requests the material type. The callback's onReady sets modelReady for MODEL, after which later
 * MODEL requests skip the SDK and report ready at once. A single process-wide instance comes from
 * a holder class, so that flag is shared by all callers.
 */
package beauty.material;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliyun.android.libqueen.QueenMaterial;

/**
 * 素材加载管理，模型素材加载完成后不再重复请求
 */
public class MaterialManager {
    private boolean modelReady = false;

    public static MaterialManager getInstance() {
        return MaterialManager.SingletonHolder.instance;
    }

    public boolean loadMaterial(@NonNull Context context, QueenMaterial.MaterialType type, @Nullable MaterialListener listener) {
        // The shortcut applies only to MODEL; other material types are requested every time.
        if (type == QueenMaterial.MaterialType.MODEL && modelReady) {
            if (listener != null) {
                listener.notifyReady();
            }
            return true;
        }

        QueenMaterial.getInstance().init(context);
        QueenMaterial.getInstance().setCallback(new QueenMaterial.OnMaterialCallback() {
            @Override
            public void onError(QueenMaterial.MaterialType type) {
                if (listener != null) {
                    listener.notifyError();
                }
            }

            @Override
            public void onProgress(QueenMaterial.MaterialType type, int total, int finished, float percent) {
                if (listener != null) {
                    listener.notifyProgress(percent);
                }
            }

            @Override
            public void onReady(QueenMaterial.MaterialType type) {
                if (listener != null) {
                    listener.notifyReady();
                }
                if (type == QueenMaterial.MaterialType.MODEL) {
                    MaterialManager.this.modelReady = true;
                }
            }
        });
        // A true result from requestMaterial becomes a warning and a false return, while false
        // from the SDK makes this method return true.
        if (QueenMaterial.getInstance().requestMaterial(type)) {
            if (listener != null) {
                listener.notifyWarning();
            }
            return false;
        }
        return true;
    }

    public boolean loadModel(@NonNull Context context, @Nullable MaterialListener listener) {
        return loadMaterial(context, QueenMaterial.MaterialType.MODEL, listener);
    }

    public void preloadModel(@NonNull Context context) {
        loadModel(context, null);
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created by class initialisation on the first getInstance
         * call.
         */
        static MaterialManager instance = new MaterialManager();
    }
}
