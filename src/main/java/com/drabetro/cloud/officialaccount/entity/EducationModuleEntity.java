/*
 * Holds one education module as a header (ModuleInfoEntity) and its ordered entries
 * (ModuleDetailEntity). The home views read only the entry list through getItems, display each
 * entry's name or icon, and pass a tapped entry whole to ActivityUtils.dealEduItemJump. Both
 * nested types are inner rather than static classes, so each instance holds a hidden reference to
 * an enclosing EducationModuleEntity and must be created through one, as in outer.new
 * ModuleInfoEntity(). Every field is plain mutable state with no validation.
 */
package com.drabetro.cloud.officialaccount.entity;

import com.drabetro.cloud.entities.NewItem;

import java.io.Serializable;
import java.util.List;

public class EducationModuleEntity implements Serializable{

	/**
	 * The views hide themselves when this is null or empty, and they index it by adapter or banner
	 * position, so its order is the on-screen order.
	 */
	private List<ModuleDetailEntity> items;

	private ModuleInfoEntity module_info;

	public List<ModuleDetailEntity> getItems() {
		return items;
	}

	public ModuleInfoEntity getModule_info() {
		return module_info;
	}

	public void setItems(List<ModuleDetailEntity> items) {
		this.items = items;
	}

	public void setModule_info(ModuleInfoEntity module_info) {
		this.module_info = module_info;
	}

	/**
	 * enable and sort are kept as text while module_type is an int, so unset module_type reads as
	 * 0, not null.
	 */
	public class ModuleInfoEntity implements Serializable{
		private String enable;
		private String module_id;
		private String module_name;
		private int module_type;
		private String sort;

		public String getEnable() {
			return enable;
		}

		public String getModule_id() {
			return module_id;
		}

		public String getModule_name() {
			return module_name;
		}

		public int getModule_type() {
			return module_type;
		}

		public String getSort() {
			return sort;
		}

		public void setEnable(String enable) {
			this.enable = enable;
		}

		public void setModule_id(String module_id) {
			this.module_id = module_id;
		}

		public void setModule_name(String module_name) {
			this.module_name = module_name;
		}

		public void setModule_type(int module_type) {
			this.module_type = module_type;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}
	}

	/**
	 * One tappable entry. Default Java serialization matches these fields by name, so renaming one
	 * stops previously serialized instances from reading back into it.
	 */
	public class ModuleDetailEntity implements Serializable {
		private PlatformCategoryEntity cate_detail;
		private NewItem content_detail;
		private String created_at;
		private String ct_cont_id;
		private String icon;
		private String id;
		private String jump_to;
		/**
		 * An int that defaults to 0 when never set, so 0 cannot be told apart from a missing
		 * value, unlike the string jump_to.
		 */
		private int jump_type;
		private String list_id;
		private String list_name;
		private String module_id;
		private String name;
		/**
		 * Stored as text, so a plain string comparison would put "10" before "9".
		 */
		private String sort;
		private String updated_at;

		public PlatformCategoryEntity getCate_detail() {
			return cate_detail;
		}

		public NewItem getContent_detail() {
			return content_detail;
		}

		public String getCreated_at() {
			return created_at;
		}

		public String getCt_cont_id() {
			return ct_cont_id;
		}

		public String getIcon() {
			return icon;
		}

		public String getId() {
			return id;
		}

		public String getJump_to() {
			return jump_to;
		}

		public int getJump_type() {
			return jump_type;
		}

		public String getList_id() {
			return list_id;
		}

		public String getList_name() {
			return list_name;
		}

		public String getModule_id() {
			return module_id;
		}

		public String getName() {
			return name;
		}

		public String getSort() {
			return sort;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public void setCate_detail(PlatformCategoryEntity cate_detail) {
			this.cate_detail = cate_detail;
		}

		public void setContent_detail(NewItem content_detail) {
			this.content_detail = content_detail;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}

		public void setCt_cont_id(String ct_cont_id) {
			this.ct_cont_id = ct_cont_id;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setJump_to(String jump_to) {
			this.jump_to = jump_to;
		}

		public void setJump_type(int jump_type) {
			this.jump_type = jump_type;
		}

		public void setList_id(String list_id) {
			this.list_id = list_id;
		}

		public void setList_name(String list_name) {
			this.list_name = list_name;
		}



		public void setModule_id(String module_id) {
			this.module_id = module_id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}



		public void setUpdated_at(String updated_at) {
			this.updated_at = updated_at;
		}
	}
}
