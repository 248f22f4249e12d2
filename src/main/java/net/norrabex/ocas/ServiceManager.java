package net.norrabex.ocas;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;

import net.norrabex.ocas.config.ConfigLoader;
import net.norrabex.ocas.config.Properties;

import org.picocontainer.MutablePicoContainer;
import org.picocontainer.Parameter;
import org.picocontainer.defaults.ComponentParameter;
import org.picocontainer.defaults.ConstantParameter;
import org.picocontainer.defaults.DefaultPicoContainer;

/**
 * Registry of services manageable by IoC (Inversion of Control).
 * Handles a list of name/type pairs and instatiate automatically the needed objects, 
 * using injection for object composition.
 */
public class ServiceManager {
	/**
	 * Shared by every static method; init creates it, or the first call that finds it null does.
	 */
	private static MutablePicoContainer pico = null;

	/**
	 * Return an implementation of a Service of the given type.
	 * Objects that don't implements a service but that has dependency on services and has to be
	 * instatiated may be also managed by this.
	 * The object injection is done at this moment.
	 * TODO Implement the life-cycle
	 */
	public static Object getService(Class c) throws ServiceNotFoundException {
		// Without init, the first lookup creates and starts an empty container.
		if (pico == null) {
			pico = new DefaultPicoContainer();
			pico.start();
		}
		// Pico returns null when no component of that type is registered; this becomes the
		// exception.
		Object o = pico.getComponentInstanceOfType(c);
		if (o == null) throw new ServiceNotFoundException("Service not found: " + c.getName());
		return o;
	}
	
	/**
	 * Return an instance of a component based on its name.
	 */
	public static Object getService(String serviceName) throws ServiceNotFoundException {
		if (pico == null) {
			System.out.println("init in getService(String)");
			pico = new DefaultPicoContainer();
			pico.start();
		}
		Object o = pico.getComponentInstance(serviceName);
		if (o == null) throw new ServiceNotFoundException("Service not found: " + serviceName);
		return o;
	}
	
	/**
	 * Return a List with all component instances.
	 */
	public static List getAllServices() {
		if (pico == null) return Collections.EMPTY_LIST;
		return pico.getComponentInstances();
	}
	
	/**
	 * Add a service to the ServiceManager.
	 * This object will be automatically instatiated when needed.
	 */
	public static void addService(String key, Class serviceClass) {
		addService(key,serviceClass,null);
	}
	
	/**
	 * Add a service to the ServiceManager.
	 * This object will be automatically instatiated when needed.
	 * The given properties are passed as the last constructor argument,
	 * the other arguments are resolved from the container.
	 */
	public static void addService(String key, Class serviceClass, Properties params) {
		if (pico == null) {
			pico = new DefaultPicoContainer();
			pico.start();
		}
		if (params != null) {
			Constructor[] cons = serviceClass.getConstructors();
			// Properties must be the constructor's last argument; for a three-argument
			// constructor, indexes 0 and 1 are resolved from the container and index 2 receives
			// params. The greediest constructor that ends with Properties is used, whatever order
			// getConstructors() returns; without one, the no-argument constructor is.
			int constructorParams = 0;
			for (int i = 0; i < cons.length; i++) {
				Class[] types = cons[i].getParameterTypes();
				if (types.length > constructorParams && types[types.length - 1] == Properties.class) constructorParams = types.length;
			}
			Parameter[] parameters =new Parameter[constructorParams];
			int max = constructorParams - 1;
			for (int i = 0; i < max; i++) {
				parameters[i] = new ComponentParameter();
			}
			if (max >= 0) parameters[max] = new ConstantParameter(params);
			pico.registerComponentImplementation(key,serviceClass,parameters);
		} else {
			// Without params, pico picks the constructor and resolves every argument from the
			// container.
			pico.registerComponentImplementation(key,serviceClass);
		}
	}
	
	/**
	 * Start the ServiceManager with an external XML configuration file.
	 * 
	 * @param configFile path and name for the file
	 */
	public static void init(String configFile) {
		// Created before loading and started only after it, so services added while the file is
		// read all land in this container.
		pico = new DefaultPicoContainer();
		new ConfigLoader().loadServices(configFile);
		pico.start();
	}
	
	/**
	 * Stop the container.
	 */
	public static void shutdown() {
		if (pico != null) pico.stop();
	}
	
}
