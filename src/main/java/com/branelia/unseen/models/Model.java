/*
 * Base for the server-backed models. The constructor asks InjectionModule to inject the new
 * object, which gives subclasses coreService and logger. fromJson and toJson convert through a
 * fresh JacksonConverter on each call.
 */
package com.branelia.unseen.models;

import com.branelia.unseen.framework.InjectionModule;
import com.branelia.unseen.serializers.JacksonConverter;
import com.branelia.unseen.services.CoreService;
import com.branelia.unseen.services.log.UnseenLogger;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.inject.Inject;

/**
 * Unseen model layer.
 * Base class for models.
 *
 */
@JsonIgnoreProperties({"coreService"})
public class Model {
	// Left out of JSON by the class-level ignore list.
	@Inject public transient CoreService coreService;
    @Inject transient UnseenLogger logger;

	public Model() {

		InjectionModule.inject(this);
	}

	// Parses into the runtime class of the receiver, so new School().fromJson(data) returns a
	// School. The receiver itself is not changed.
	public <T extends Model> T fromJson(String json) {
		Class<T> clazz = getTypedClass();
		return clazz.cast(new JacksonConverter().fromJson(json, clazz));	
	}
	
	@SuppressWarnings("unchecked")
	private <T extends Model> Class<T> getTypedClass() {
		return (Class<T>) getClass();
	}
	
	public String toJson() {
		return new JacksonConverter().toJson(this);
	}

}
