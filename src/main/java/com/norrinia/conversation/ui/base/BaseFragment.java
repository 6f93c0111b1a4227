/*
 * Links a question fragment to its host activity. The data repository is reached by casting the
 * host to BaseActivity, and the answer listener is the host itself when the host implements
 * AnswerListener. The view-binding Unbinder passed to setUnbinder is released in onDestroyView.
 */
package com.norrinia.conversation.ui.base;

import androidx.fragment.app.Fragment;

import app.translation.TranslationRepository;
import butterknife.Unbinder;

/**
 * Base of the test questions: translations through the host screen's repository, answers to the
 * host screen's AnswerListener.
 */
public class BaseFragment extends Fragment {

    private Unbinder unbinder;

    public interface AnswerListener {
        void onAnswer(boolean right, boolean skipped, String answer);
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when setUnbinder was never called, so a fragment that binds no views skips the
        // release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public TranslationRepository getTranslator() {
        // Must be called while attached to a host that is a BaseActivity; any other host fails the
        // cast.
        return ((BaseActivity) getActivity()).getDataManager();
    }

    public AnswerListener getAnswerListener() {
        // Null when the host doesn't implement the interface, so callers must check before
        // reporting an answer.
        return getActivity() instanceof AnswerListener ? (AnswerListener) getActivity() : null;
    }
}
