/*
 * Stand-in for the bank card module's BankCardUtils (com.example.library, a local module, not
 * served): a card number is valid when it has 12 to 19 digits (ISO/IEC 7812) and its last digit is
 * the Luhn check digit of the others.
 */
package com.example.library;

public class BankCardUtils {

    public static boolean checkBankCard(String cardId) {
        if (cardId == null || !cardId.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = cardId.length() - 1, position = 0; i >= 0; i--, position++) {
            int digit = cardId.charAt(i) - '0';
            if (position % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
