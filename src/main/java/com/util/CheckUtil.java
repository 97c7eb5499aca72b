/*
 * Validates form input. checkU_P_CP returns a code for the first problem it finds in a username, a
 * password and a confirmation. The other methods test one string each against a regular expression
 * using String.matches, which must match the whole string.
 */
package com.util;

public class CheckUtil
{
	/**
	 * Codes: 0 empty username, 1 username with a space, 7 username length out of range, 2 empty
	 * password, 3 password with a space, 8 password length out of range, 4 empty confirmation, 5
	 * confirmation with a space, 6 confirmation differs from the password.
	 */
	public static int checkU_P_CP(String username, int usernamelengthMin, int usernamelengthMax,
			String password, int passwordlengthMin, int passwordlengthMax, String conformPassword, int checkType)
	{
		// 9 means no problem was found, and it is also returned for a checkType other than 1 to 4.
		int result = 9;
		// 1 checks the username only, 2 the password and confirmation, 3 all three, and 4 the
		// username and password without the confirmation.
		switch (checkType)
		{
			case 1:
				if (username == null || "".equals(username))
				{
					result = 0;
				}
				else if (username.contains(" "))
				{
					result = 1;
				}
				else if (usernamelengthMax != usernamelengthMin)
				{
					// The length check runs only when min differs from max, and both bounds are
					// inclusive: with 4 and 16, "abcd" passes and "abc" gives 7.
					if (username.length() > usernamelengthMax || username.length() < usernamelengthMin)
					{
						result = 7;
					}
				}

				break;
			case 2:

				if (password == null || "".equals(password))
				{
					result = 2;
				}
				else if (password.contains(" "))
				{
					result = 3;
				}
				else if (passwordlengthMax != passwordlengthMin)
				{
					if (password.length() > passwordlengthMax || password.length() < passwordlengthMin)
					{
						result = 8;
					}
					else
					{
						// The confirmation is compared only after the password length has passed.
						if (conformPassword == null || "".equals(conformPassword))
						{
							result = 4;
						}
						else if (conformPassword.contains(" "))
						{
							result = 5;
						}
						else if (!password.equals(conformPassword))
						{
							result = 6;
						}
					}
				}
				else
				{
					// With equal bounds no length check runs, so this goes straight to the
					// confirmation.
					if (conformPassword == null || "".equals(conformPassword))
					{
						result = 4;
					}
					else if (conformPassword.contains(" "))
					{
						result = 5;
					}
					else if (!password.equals(conformPassword))
					{
						result = 6;
					}
				}
				break;
			case 3:
				if (username == null || "".equals(username))
				{
					result = 0;
				}
				else if (username.contains(" "))
				{
					result = 1;
				}
				else if (usernamelengthMax != usernamelengthMin
						&& (username.length() > usernamelengthMax || username.length() < usernamelengthMin))
				{
					result = 7;
				}
				else
				{
					// The password is examined only when the username passed, so the first failure
					// wins: username "a b" with an empty password gives 1, not 2.
					if (password == null || "".equals(password))
					{
						result = 2;
					}
					else if (password.contains(" "))
					{
						result = 3;
					}
					else if (passwordlengthMax != passwordlengthMin)
					{
						if (password.length() > passwordlengthMax || password.length() < passwordlengthMin)
						{
							result = 8;
						}
						else
						{
							if (conformPassword == null || "".equals(conformPassword))
							{
								result = 4;
							}
							else if (conformPassword.contains(" "))
							{
								result = 5;
							}
							else if (!password.equals(conformPassword))
							{
								result = 6;
							}
						}
					}
					else
					{
						if (conformPassword == null || "".equals(conformPassword))
						{
							result = 4;
						}
						else if (conformPassword.contains(" "))
						{
							result = 5;
						}
						else if (!password.equals(conformPassword))
						{
							result = 6;
						}
					}
				}

				break;
			// Same as case 3 without the confirmation step; conformPassword is ignored.
			case 4:
				if (username == null || "".equals(username))
				{
					result = 0;
				}
				else if (username.contains(" "))
				{
					result = 1;
				}
				else if (usernamelengthMax != usernamelengthMin
						&& (username.length() > usernamelengthMax || username.length() < usernamelengthMin))
				{
					result = 7;
				}
				else
				{
					if (password == null || "".equals(password))
					{
						result = 2;
					}
					else if (password.contains(" "))
					{
						result = 3;
					}
					else if (passwordlengthMax != passwordlengthMin)
					{
						if (password.length() > passwordlengthMax || password.length() < passwordlengthMin)
						{
							result = 8;
						}
					}
				}

				break;
		}
		return result;
	}

	public static boolean checkEmail(String email)
	{

		String EMAIL_REGEX = "([a-zA-Z0-9]+[_|_|.])*[a-zA-Z0-9]+@([a-zA-Z0-9]+[_|_|.])*[a-zA-Z0-9]+(\\.(com|cn))";
		return email.matches(EMAIL_REGEX);
	}

	public static boolean checkPhone(String phonenum)
	{
		// Under matches() this accepts 13 followed by nine digits, or 158 or 159 followed by
		// eight, so 11 digits either way: "13812345678" passes, "15012345678" fails.
		String PHONE_REGEX = "^13\\d{9}|15[89]\\d{8}$";
		return phonenum.matches(PHONE_REGEX);
	}

	/**
	 * Unlike the static checks above, these three need a CheckUtil instance.
	 */
	public boolean checkTelPhone(String phonenum)
	{
		// Digit groups joined by single hyphens: "010-12345678" passes, "-123" and "12--3" fail.
		String PHONE_REGEX = "^[0-9]+(\\-[0-9]+)*?$";
		return phonenum.matches(PHONE_REGEX);
	}

	public boolean checkQQ(String phonenum)
	{
		// Five to nine digits without a leading zero: "12345" passes, "01234" and a ten-digit
		// string fail.
		String PHONE_REGEX = "^[1-9]{1}[0-9]{4,8}$";
		return phonenum.matches(PHONE_REGEX);
	}

	public boolean checkWeiXin(String phonenum)
	{
		// One or more ASCII letters or digits; an empty string or an underscore fails.
		String PHONE_REGEX = "^[A-Za-z0-9]+$";
		return phonenum.matches(PHONE_REGEX);
	}

}
