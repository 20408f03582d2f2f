package com.garneren.lib.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilsTest {

    @Test
    public void idNumbersNeedTheRightShapeDateAndCheckCharacter() {
        assertTrue(ValidateUtils.isIdNumberFormatValid("11010519491231002X"));
        assertTrue(ValidateUtils.isIdNumberFormatValid("11010519491231002x"));
        assertTrue(ValidateUtils.isIdNumberFormatValid("440308199001011239"));
        assertTrue(ValidateUtils.isIdNumberFormatValid("110105491231002"));
        // Typed in a valid shape, but the check character or the birth date is wrong.
        assertTrue(ValidateUtils.isIdNumberInputValid("440308199001011238"));
        assertFalse(ValidateUtils.isIdNumberFormatValid("440308199001011238"));
        assertFalse(ValidateUtils.isIdNumberFormatValid("440308199002301230"));
        assertFalse(ValidateUtils.isIdNumberInputValid("4403081990010112"));
        assertFalse(ValidateUtils.isIdNumberInputValid("44030819900101123A"));
        assertFalse(ValidateUtils.isIdNumberInputValid(null));
    }

    @Test
    public void mobileNamesAndCodes() {
        assertTrue(ValidateUtils.isMobileNumber("13800000000"));
        assertFalse(ValidateUtils.isMobileNumber("12800000000"));
        assertFalse(ValidateUtils.isMobileNumber("1380000000"));
        assertTrue(ValidateUtils.isNameFormatValid("张三"));
        assertTrue(ValidateUtils.isNameFormatValid("买买提·艾力"));
        assertFalse(ValidateUtils.isNameFormatValid("张"));
        assertFalse(ValidateUtils.isNameFormatValid("Zhang San"));
        assertTrue(ValidateUtils.isVerifyCodeValid("123456"));
        assertFalse(ValidateUtils.isVerifyCodeValid("12345"));
    }
}
