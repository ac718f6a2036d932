package app.ui.base;

/**
 * Implementers are asked only while visible to the user; see BackPressHelper.
 */
public interface BackPressListener {

	/**
	 * 处理返回键事件<br>
	 * 如果不作处理直接返回 false.
	 * 
	 * @return 如果拦截了返回事件 return true; 否则 return false
	 */
	boolean onBackPressed();
}
