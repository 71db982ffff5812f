/*
 * Runs the configured import callbacks on one row of imported Excel data. Each handler's action is
 * resolved once, as a Spring bean name or as a class name to instantiate, and the instance is
 * cached by handler name in a map shared across calls. Before every call the configured properties
 * are copied onto that shared instance, using a fixed value or the row's field of the same name.
 * Then the row is passed to doHandler. Errors are logged and not rethrown, so one failing handler
 * does not stop the rest of a list.
 */
package com.daldelia.common.excel.handler;

import com.daldelia.common.excel.pojo.Handler;
import com.daldelia.common.excel.pojo.Property;
import com.daldelia.common.excel.pojo.RowData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 处理器控制类
 * 
 *
 */
public class HandlerSchedule implements ApplicationContextAware {
	private static final Logger logger=Logger.getLogger(HandlerSchedule.class);
	
	//spring创建类型
	private String TYPE_SPRING = "spring";
	
	//普通类创建类型
	private String TYPE_CLASS = "class";
	//handler缓存
	private Map<String, ExcelImportHandler> handlerMap =new HashMap<String, ExcelImportHandler>(); 
	//spring容器，HandlerSchedule作为spring bean时由spring注入
	private ApplicationContext applicationContext;
	
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
	
	/**
	 * Returns silently when the handler or row is null or action or type is empty. Any exception,
	 * including a failed property copy, is logged here.
	 */
	public void excuteHandler(Handler handler,RowData rowData){
		
		if(handler==null || rowData==null){
			logger.debug("handler输入参数为空");
			return ;
		}
		String action = handler.getAction();
		String type = handler.getType();
		
		if(action==null || "".equals(action) || type==null || "".equals(type)){
			logger.debug("action或type输入参数为空");
			return ;
		}
		List<Property> properties = handler.getProperties();
		
		ExcelImportHandler h=null;
		try {
			// h stays null on a cache hit and is read back from the map a few lines below. On a
			// miss, h is set here and also stored.
			if(handlerMap.get(handler.getName())==null){
				// Any type other than "spring" is treated as a class name. The class needs a
				// public no-argument constructor.
				if(TYPE_SPRING.equals(type)){
					h = (ExcelImportHandler)applicationContext.getBean(action);
				}else{
					h = (ExcelImportHandler)Class.forName(action).newInstance();
				}
				handlerMap.put(handler.getName(), h);
			}
			if(h ==null){
				h=handlerMap.get(handler.getName());
			}
			// Properties are written onto the cached instance before each row. Values from an
			// earlier row remain on any property not listed.
			setProperties(h,properties,rowData);
			h.doHandler(rowData);
		} catch (Exception e) {
			logger.error("执行导入回调方法出错", e);
		}
	}
	
	/**
	 * Each handler runs in list order. Because the single-handler overload catches its own
	 * exceptions, a failure in one handler does not skip the later ones.
	 */
	public void excuteHandler(List<Handler> handlerList,RowData rowData){
		
		if(handlerList==null || handlerList.size()==0||rowData==null){
			logger.debug("handler输入参数为空");
			return ;
		}
		try {
			for(Handler handler : handlerList){
				excuteHandler(handler,rowData);
			}
		} catch (Exception e) {
			logger.error("执行导入回调方法出错", e);
		}
	}
	
	/**
	 * 将RowData中指定字段的值set到目标对象obj中
	 * @param obj
	 * @param properties
	 * @param rowData
	 */
	protected void setProperties(Object obj,List<Property> properties,RowData rowData) throws RuntimeException{
		if(properties==null || properties.size()==0 || obj==null){
			logger.debug("setProperties输入参数为空");
			return;
		}
		
		for(Property property : properties){
			
			String value = getPropertyValue(property,rowData);
			try {
				
				BeanUtils.setProperty(obj, property.getName(), value);
				
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		
	}
	
	private String getSetMethod(String name){
		if(name==null || "".equals(name))
			return null;
			
		return new StringBuilder("set").append(name.substring(0,1).toUpperCase()).append(name.substring(1)).toString();
	}
	
	
	/**
	 * A non-empty configured value takes precedence over row data. For example, {name="status",
	 * value=""} reads rowData.getField("status"), which may be null.
	 */
	private String getPropertyValue(Property property,RowData rowData){
		
		String value = property.getValue();
		String name = property.getName();
		if(value==null || "".equals(value)){
			value = rowData.getField(name);
		}
		return value;
	}
	
	
}
