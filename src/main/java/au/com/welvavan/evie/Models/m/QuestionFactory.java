package au.com.welvavan.evie.Models.m;

import org.json.JSONObject;

/**
 * The Question for one question's JSON by its "questionType": 2 yes/no, 3 star rating, 4 multiple
 * choice (its "questionAnswers"); any other type is answered in text.
 */
public class QuestionFactory {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_YES_NO = 2;
    public static final int TYPE_STAR_RATING = 3;
    public static final int TYPE_MULTIPLE_CHOICE = 4;

    public static Question create(JSONObject json) {
        switch (json.optInt("questionType", TYPE_TEXT)) {
            case TYPE_YES_NO:
                return new YesNoQuestion(json);
            case TYPE_STAR_RATING:
                return new StarRatingQuestion(json);
            case TYPE_MULTIPLE_CHOICE:
                return new MultipleChoiceQuestion(json);
            default:
                return new TextQuestion(json);
        }
    }
}
