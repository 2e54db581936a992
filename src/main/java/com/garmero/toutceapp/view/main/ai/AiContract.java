package com.garmero.toutceapp.view.main.ai;

import com.garmero.toutceapp.bean.ai.xf.ResponseData;

/**
 * What the AI screens show of the presenters' answers.
 */
public interface AiContract {
    interface AiTranslateView {
        void loadRecListSuccess(ResponseData responseData, boolean currentCategoryExpand, boolean isRefresh, boolean isLogin);
    }
}
