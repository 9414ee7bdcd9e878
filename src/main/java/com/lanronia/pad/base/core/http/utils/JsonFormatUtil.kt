/*
 * Pretty-prints a JSON string in one pass by adding a newline after each opening bracket and
 * comma, a newline before each closing bracket, and tabs for the current depth. For example,
 * {"a":1} becomes {, then a new line with one tab and "a":1, then a new line with }.
 */
package com.lanronia.pad.base.core.http.utils

object JsonFormatUtil {
	fun format(str: String?): String {
		var str = str
		if (str == null) {
			return ""
		}
		if ("" == str) {
			return str
		}
		val sb = StringBuilder()

		var last = 0.toChar()
		var current = 0.toChar()
		var indent = 0

		for (i in str.indices) {

			last = current
			current = str[i]

			var needIndent = false

			when (current) {
				'{', '[' -> {
					//方括号和花括号后换行并缩进 indent + 1
					sb.append(current)
					sb.append('\n')
					indent++
					needIndent = true
				}

				'}', ']' -> {
					//方括号和花括号前换行并反缩进 indent - 1
					sb.append('\n')
					indent--
					appendIndent(sb, indent)
					sb.append(current)
				}

				',' -> {
					//如果逗号前一个字符不是转义符，则换行并缩进
					sb.append(current)
					if (last != '\\') {
						sb.append('\n')
						needIndent = true
					}
				}

				else -> sb.append(current)
			}

			if (needIndent) {
				appendIndent(sb, indent)
			}
		}

		return sb.toString()
	}

	private fun appendIndent(sb: StringBuilder, indent: Int) {
		for (i in 0 until indent) {
			sb.append('\t')
		}
	}
}
