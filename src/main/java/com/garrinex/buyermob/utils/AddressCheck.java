/*
 * Validates address-form fields and reports each outcome as a CheckResult that holds the field
 * view, a pass flag, a message read from the context's string resources and a numeric type. The
 * name and address checks start from checkIsEmpty and then test the trimmed text in a fixed order:
 * all-digit rejection, forbidden-character search, allowed-character match, then a length cap. The
 * first failing test sets the message and type 3. Type 1 marks an empty field and type 2 a phone
 * number of bad length. Phone and zip checks add rules keyed on the Country's id. Each check calls
 * changeColor on its result before returning, except that checkAddress2 calls setDefaultColor for
 * an empty optional field.
 */
package com.garrinex.buyermob.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.garrinex.buyermob.R;
import com.garrinex.buyermob.model.Country;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddressCheck {
    private static final String tag = "AddressCheck";

    /**
     * Used only to look up message strings from resources.
     */
    private Context context;

    public AddressCheck(Context context) {
        this.context = context;
    }

    /**
     * Tests the untrimmed text, so whitespace-only input passes here. The empty message is the
     * field's hint, a space and the resource text; for example, a hint of "City" gives "City "
     * followed by that text.
     */
    public CheckResult checkIsEmpty(TextView eText) {
        CheckResult result = new CheckResult();
        result.view = eText;
        result.isOk = false;
        if (TextUtils.isEmpty(eText.getText())) {
            result.msg = eText.getHint() + " " + context.getResources().getString(R.string.address_check_empty);
            result.type = 1;
        } else {
            result.isOk = true;
        }
        result.changeColor();
        return result;
    }

    /**
     * Unlike the name and address checks, this tests the untrimmed text and has no all-digit
     * rejection and no length cap. It reports forbidden characters with the illegal-character
     * message instead of the generic one.
     */
    public CheckResult checkVat(TextView eText, boolean vat_Check) {
        CheckResult result = new CheckResult();
        result.view = eText;
        result.isOk = false;
        if (TextUtils.isEmpty(eText.getText())) {
            result.msg = eText.getHint() + " " + context.getResources().getString(R.string.address_check_empty);
            result.type = 1;
        } else {
            if (isIllegalChar(eText.getText().toString())) {
                result.msg = context.getResources().getString(R.string.address_check_illegal);
                result.type = 3;
            } else if (!isEnglish(eText.getText().toString())) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
            } else {
                result.isOk = true;
            }
        }
        result.changeColor();
        return result;
    }

    /**
     * 校验通用输入封装（1到60位）
     *
     * @param nameText
     * @return
     */
    public CheckResult checkCommonInput(EditText nameText) {
        // The trimmed copy drives the pattern tests while checkIsEmpty sees the raw text. So "   "
        // passes the empty check, becomes "", and is then rejected by isEnglish, which needs at
        // least one character; the result is type 3 rather than type 1.
        String nameString = nameText.getText().toString().trim();
        CheckResult result = checkIsEmpty(nameText);
        if (result.isOk) {
            // All-digit input such as "12345" is refused, while a single letter, as in "12A", lets
            // the value through to the next tests.
            if (isNumber(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (isIllegalChar(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!isEnglish(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else {
                // Caps the trimmed text at 60 characters, so a 61-character value fails with type
                // 3. The lower bound of 1 is already guaranteed by isEnglish.
                Pattern p2 = Pattern.compile("^.{1,60}$");
                Matcher m2 = p2.matcher(nameString.toString());
                result.isOk = m2.find();
                if (!result.isOk) {
                    result.msg = context.getResources().getString(R.string.address_check_email_num);
                    result.type = 3;
                }
            }
        }

        result.changeColor();
        return result;
    }

    /**
     * Returns true only when every character is a digit. find() with both anchors acts as a
     * whole-string match, and an empty string gives false.
     */
    public boolean isNumber(String s) {
        Pattern p = Pattern.compile("^\\d+$");
        Matcher m = p.matcher(s.toString());
        return m.find();
    }

    /**
     * Searches anywhere in the string, so a single ! @ $ * + < > & ' " % or backslash is enough to
     * return true.
     */
    public boolean isIllegalChar(String s) {
        Pattern p = Pattern.compile("[!@$*+<>&'\\\"%\\\\]");
        Matcher m = p.matcher(s.toString());
        return m.find();
    }

    /**
     * The whole string must consist of characters from the one bracket class and hold at least one
     * character, so empty input returns false. Callers run isIllegalChar first, so the characters
     * it refuses are rejected before this test.
     */
    public boolean isEnglish(String s) {
        Pattern p = Pattern.compile("^[A-Za-z0-9#-_ ^=/`~,.?;:|(){}\\\\[\\\\]]+$");
        Matcher m = p.matcher(s.toString());
        return m.find();
    }

    /**
     * 校验Firstname封装
     *
     * @param nameText
     * @return
     */
    public CheckResult checkFirstname(EditText nameText) {
        String nameString = nameText.getText().toString().trim();
        CheckResult result = checkIsEmpty(nameText);
        if (result.isOk) {
            if (isNumber(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (isIllegalChar(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!isEnglish(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else {
                // Uses the same chain as checkCommonInput with a 30-character cap.
                Pattern p2 = Pattern.compile("^.{1,30}$");
                Matcher m2 = p2.matcher(nameString.toString());
                result.isOk = m2.find();
                if (!result.isOk) {
                    result.msg = context.getResources().getString(R.string.address_check_email_num);
                    result.type = 3;
                }
            }
        }
        result.changeColor();
        return result;
    }

    /**
     * 校验Lastname封装
     *
     * @param nameText
     * @return
     */
    public CheckResult checkLastname(EditText nameText) {
        String nameString = nameText.getText().toString().trim();
        CheckResult result = checkIsEmpty(nameText);
        if (result.isOk) {
            if (isNumber(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (isIllegalChar(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!isEnglish(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else {
                // Uses a 20-character cap; for example, a 21-character trimmed last name fails
                // with type 3.
                Pattern p2 = Pattern.compile("^.{1,20}$");
                Matcher m2 = p2.matcher(nameString.toString());
                result.isOk = m2.find();
                if (!result.isOk) {
                    result.msg = context.getResources().getString(R.string.address_check_email_num);
                    result.type = 3;
                }
            }
        }
        result.changeColor();
        return result;
    }

    public CheckResult checkAddress1(EditText nameText) {
        String nameString = nameText.getText().toString().trim();
        CheckResult result = checkIsEmpty(nameText);
        if (result.isOk) {
            if (isNumber(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (isIllegalChar(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!isEnglish(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else {
                // Allows up to 512 characters. A failure here uses the address_check_email_text
                // message instead of the generic message shared by the earlier tests.
                Pattern p2 = Pattern.compile("^.{1,512}$");

                Matcher m2 = p2.matcher(nameString.toString());

                result.isOk = m2.find();
                if (!result.isOk) {
                    result.msg = context.getResources().getString(R.string.address_check_email_text);
                    result.type = 3;
                }
            }
        }
        result.changeColor();
        return result;
    }

    public CheckResult checkAddress2(EditText address) {
        String addressString = address.getText().toString().trim();
        CheckResult result = checkIsEmpty(address);
        if (TextUtils.isEmpty(addressString)) {
            result.isOk = true;
            result.type = 1;
        } else if (result.isOk) {
            if (isNumber(addressString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (isIllegalChar(addressString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!isEnglish(addressString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else {
                // The zero lower bound never takes effect, because empty values are handled above.
                Pattern p2 = Pattern.compile("^.{0,512}$");
                Matcher m2 = p2.matcher(addressString.toString());
                result.isOk = m2.find();
                if (!result.isOk) {
                    result.msg = context.getResources().getString(R.string.address_check_email_text);
                    result.type = 3;
                }
            }
        }

        // An empty optional address keeps the default color
        if (result.type == 1) {
            result.setDefaultColor();
        } else {
            result.changeColor();
        }
        return result;
    }

    /**
     * Compiles zz on every call and uses matches(), so the pattern must cover the whole value even
     * without ^ and $; for example, "^.{9,10}" still rejects an 11-character value. An invalid
     * pattern throws PatternSyntaxException.
     */
    public boolean checkZZ(String value, String zz) {
        Pattern p = Pattern.compile(zz);
        Matcher m = p.matcher(value.toString());
        return m.matches();
    }

    /**
     * 校验电话号码封装封装
     *
     * @param phone
     * @param country
     * @return
     */
    public CheckResult checkPhone(EditText phone, Country country) {
        // Works on the raw, untrimmed text, so spaces, hyphens and brackets count toward every
        // length rule below.
        CheckResult result = checkIsEmpty(phone);
        if (result.isOk) {
            // Applies the generic 4–20 character range first. Outside it, the result gets type 2
            // and the phone-number message.
            Pattern p = Pattern.compile("^.{4,20}$");
            Matcher m = p.matcher(phone.getText().toString());
            result.isOk = m.matches();
            if (result.isOk) {
                if (country != null) {
                    // The country rules form one else-if chain: US and CA need exactly 10
                    // characters, UK needs 7–11 and AU needs 9–10. Once the applicable length rule
                    // passes, control reaches the last branch, which allows only digits, spaces,
                    // hyphens and parentheses. For example, US "555-123-45" (10 characters)
                    // passes, while "(555) 123-4567" (14 characters) fails the US length.
                    if (!checkZZ(phone.getText().toString(), "^.{10}$")
                            && ("US".equals(country.getCountry_id()) || "CA".equals(country.getCountry_id()))) {

                        result.msg = context.getResources().getString(R.string.address_check_phone_text);
                        result.type = 3;
                        result.isOk = false;

                    } else if (!checkZZ(phone.getText().toString(), "^.{7,11}$")
                            && "UK".equals(country.getCountry_id())) {

                        result.msg = context.getResources().getString(R.string.address_check_phone_text);
                        result.type = 3;
                        result.isOk = false;

                    } else if (!checkZZ(phone.getText().toString(), "^.{9,10}")
                            && "AU".equals(country.getCountry_id())) {
                        result.msg = context.getResources().getString(R.string.address_check_phone_text);
                        result.type = 3;
                        result.isOk = false;

                    } else if (!checkZZ(phone.getText().toString(), "^[\\d \\-()]+$")) {

                        result.msg = context.getResources().getString(R.string.address_check_phone_text);
                        result.type = 3;
                        result.isOk = false;

                    }
                } else {
                    // Without a country, only the character set is checked, still inside the 4–20
                    // range tested above.
                    Pattern p2 = Pattern.compile("^[\\d \\-()]+$");
                    Matcher m2 = p2.matcher(phone.getText().toString());
                    result.isOk = m2.matches();
                    if (!result.isOk) {
                        result.msg = context.getResources().getString(R.string.address_check_phone_text);
                        result.type = 3;
                    }
                }
            } else {
                result.msg = context.getResources().getString(R.string.address_check_phone_num);
                result.type = 2;
            }
        }
        result.changeColor();
        return result;
    }

    /**
     * zipCode 4到10位
     *
     * @return
     */
    public boolean zipCode(String s) {
        // Counts every character, including spaces; for example, "SW1A 1AA" has 8 characters and
        // passes, while "AB1" fails.
        Pattern p = Pattern.compile("^.{4,10}$");
        Matcher m = p.matcher(s.toString());
        return m.find();
    }

    /**
     * zipCode 包含字母、数字、‘-_()+ ’
     *
     * @param s
     * @return
     */
    public boolean zipCodeCommon(String s) {
        // Does a whole-string match over letters, digits and - _ ( ) + space, and returns false
        // for empty input.
        Pattern p = Pattern.compile("^[A-Za-z0-9\\-_()+ ]+$");
        Matcher m = p.matcher(s.toString());
        return m.find();
    }

    public CheckResult checkZipCode(EditText zip_code, Country country) {
        String nameString = zip_code.getText().toString().trim();
        // A missing country is replaced by a new Country so that getCountry_id() can be called
        // below. The US rules then apply only if that object's id equals "US".
        if (country == null) {
            country = new Country();
        }
        CheckResult result = checkIsEmpty(zip_code);
        if (result.isOk) {
            if (isIllegalChar(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!isEnglish(nameString)) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!checkZZ(nameString, ".*\\d+.*")) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!checkZZ(nameString, "^[A-Za-z0-9\\-_()+ ]+$")) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if (!zipCode(nameString) && !"US".equals(country.getCountry_id())) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            } else if ("US".equals(country.getCountry_id())
                    && !(checkZZ(nameString, "^\\d{5}$")
                    || checkZZ(nameString, "^\\d{9}$")
                    || checkZZ(nameString, "^\\d{5}\\s\\d{4}$"))) {
                result.msg = context.getResources().getString(R.string.address_check_email_num);
                result.type = 3;
                result.isOk = false;
            }
        }
        result.changeColor();
        return result;
    }
}
