/*
 * Opens one fixed path through the inherited navigate, which takes no Bundle.
 */
package com.garneren.lib.router.feedback;

import com.garneren.lib.router.Router;

public class FeedbackRouter extends Router {
    public static void openFeedback() {
        navigate("/settings/feedback/main");
    }
}
