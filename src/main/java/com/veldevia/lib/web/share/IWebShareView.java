/*
 * View side of the share feature; it adds nothing to the base view.
 */
package com.veldevia.lib.web.share;

import com.veldevia.base.ui.IBaseView;

public interface IWebShareView extends IBaseView {
}
