/*
 * Declares the two routes of the group-question module, both under /ui/ rather than /activity/.
 */
package com.bellalia.router.groupQuestion;

import com.bellalia.annotation.DcPath;
import com.bellalia.annotation.Key;
import com.bellalia.annotation.Type;

final class GroupQuestionPaths {
    /**
     * Workbench page, keyed by a STRING doctor_id.
     */
    @DcPath(params = {@Key(key = "doctor_id", type = Type.STRING)})
    public static final String ActivityGroupQuestion = "/ui/GroupQuestionWorkbenchActivity";

    /**
     * Question-detail page; user_identity is declared INT, while question_id is STRING.
     */
    @DcPath(params = {@Key(key = "question_id", type = Type.STRING), @Key(key = "user_identity", type = Type.INT)})
    public static final String ActivityGroupQuestionDetail = "/ui/QuestionDetailActivity";

}
