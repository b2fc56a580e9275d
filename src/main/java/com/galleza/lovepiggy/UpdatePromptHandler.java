/*
 * Implements UpdatePrompter; showPrompt has an empty body, so calling it with an update, factory
 * and prompt settings shows nothing and changes no state.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.galleza.common.appupdate.entity.PromptEntity;
import com.galleza.common.appupdate.entity.UpdateEntity;

/**
 * <pre>
 *     desc   : 版本更新提示器
 * </pre>
 */
public class UpdatePromptHandler implements UpdatePrompter {

    /**
     * Set only by the second constructor; stays null after the no-argument one.
     */
    private FragmentManager fragmentManager;

    public UpdatePromptHandler() {
    }

    public UpdatePromptHandler(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void showPrompt(@NonNull UpdateEntity updateEntity, @NonNull UpdateFactory updateFactory, @NonNull PromptEntity promptEntity) {
    }
}
